/*
 * Keeps per-NPC command data in Saves.yml in the plugin's data folder, under "SavedNPCs.<id>" with
 * the keys commands, customPerms and cooldown. Commands and permissions are each stored as one
 * string joined by "; ", and entries at the same index belong together, so every edit must keep
 * both lists in step. The data methods first call registerSaves, which swaps in a fresh empty
 * configuration, and then reload the whole file, so they always work on what is on disk and write
 * back with save before returning. Mutating methods report the outcome to the given player in
 * chat, while readers swallow load errors and return defaults.
 */
package com.caltaria.citizenscmd.files;

import com.caltaria.citizenscmd.CitizensCMD;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Saves
{
	/**
	 * Static, so every Saves instance shares the same folder, file and configuration;
	 * registerSaves reassigns all three on each call.
	 */
	public static File pluginFolder;
	public static File savesFile;
	CitizensCMD plugin;
	/**
	 * Replaced by a new empty YamlConfiguration on every registerSaves call, so anything set on an
	 * older instance and not yet saved is lost.
	 */
	public static FileConfiguration savesData;
	
	public Saves(CitizensCMD instance) 
	{ 
		this.plugin = instance;
	}
	
	/**
	 * Must run before savesData is loaded, because it rebuilds the File and the configuration
	 * object. It creates an empty Saves.yml when none exists; an IOException from that is only
	 * printed, not rethrown.
	 */
	public void registerSaves()
	{

	    pluginFolder = this.plugin.getDataFolder();
	    savesFile = new File(pluginFolder, "Saves.yml");
	    savesData = new YamlConfiguration();
	    if (!savesFile.exists())
	    {
	      try
	      {
	        savesFile.createNewFile();
	      }
	      catch (IOException e)
	      {
	        e.printStackTrace();
	      }
	    }
	}
	
	/**
	 * Appends one command and its permission to the NPC's lists in the same call, so the index of
	 * the new command matches the index of its permission. For example, commands "a" with perms
	 * "console" plus command "b" with perm "p" become "a; b" and "console; p".
	 */
	public void addSave(int id, String perms, String command, Player player)
	{
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			// Adding any command resets the cooldown to 0, so a cooldown set earlier with
			// setCooldown has to be set again.
			savesData.set("SavedNPCs." + id + ".cooldown", 0);

			String permsCurrent = "";
			// An empty value, left by removing the only command, gets no separator before the new
			// one; the same goes for the commands below.
			if(savesData.contains("SavedNPCs." + id + ".customPerms") && !savesData.getString("SavedNPCs." + id + ".customPerms").isEmpty())
			{
				permsCurrent = savesData.getString("SavedNPCs." + id + ".customPerms");

				savesData.set("SavedNPCs." + id + ".customPerms", permsCurrent + "; " + perms);
			}
			else
			{
				savesData.set("SavedNPCs." + id + ".customPerms", perms);
			}

			String commandCurrent = "";
			if(savesData.contains("SavedNPCs." + id + ".commands") && !savesData.getString("SavedNPCs." + id + ".commands").isEmpty())
			{
				commandCurrent = savesData.getString("SavedNPCs." + id + ".commands");
				
				savesData.set("SavedNPCs." + id + ".commands", commandCurrent + "; " + command);
			}
			else
			{
				savesData.set("SavedNPCs." + id + ".commands", command);
			}
			
			savesData.save(savesFile);
			
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3You have successfully added a command to the NPC!"));
		}
		catch (IOException | InvalidConfigurationException e)
		{
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3Failed to add command to the NPC."));
		}
	}

	/**
	 * Overwrites only the cooldown key and stores time exactly as given, with no range check; the
	 * other keys of the NPC are kept.
	 */
	public void setCooldown(int id, int time, Player player)
	{
		try {
			registerSaves();
			savesData.load(savesFile);

			savesData.set("SavedNPCs." + id + ".cooldown", time);

			savesData.save(savesFile);

			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3You have successfully set a cooldown to the NPC!"));

		} catch (IOException | InvalidConfigurationException e) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3Failed to add cooldown to the NPC."));
		}
	}
	
	public void removeAllCommands(int id, Player player)
	{
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			// Setting the node itself to null drops the whole section, including cooldown, so
			// hasCommands returns false for this id afterwards.
			savesData.set("SavedNPCs." + id, null);
			
			savesData.save(savesFile);
			
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3You have successfully remove a command from the NPC!"));
		}
		catch (IOException | InvalidConfigurationException e)
		{
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3Failed to remove a command from the NPC."));
		}
	}
	
	/**
	 * commandId is zero-based and removes that index from both the command and permission lists.
	 */
	public void removeCommand(int id, Player player, int commandId)
	{
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			// getPerms and getCommands each call registerSaves and load again, which replaces
			// savesData; the set calls below therefore act on the newest instance, and they must
			// stay after these getters or their changes would be discarded.
			String perms = getPerms(id);
			String[] permsList = perms.split("; ");
			
			String commands = getCommands(id);
			String[] commandList = commands.split("; ");

			String newCommands = "";
			String newPerms = "";
			if (commandId < commandList.length && commandId >= 0)
			{
				// Index of the entry that will end the new string: the final one, or the one
				// before it when the final one is removed. Removing index 0 from a single command
				// "a" gives lastKept -1, so nothing is added and both keys become empty strings.
				int lastKept = (commandId == commandList.length - 1) ? commandList.length - 2 : commandList.length - 1;
				for (int i = 0; i < commandList.length; i++)
				{
					if (i != commandId)
					{
						// Adds a separator only when this is not the last kept index. For example,
						// removing index 0 or 2 from "a; b; c" gives "b; c" or "a; b".
						if (i < lastKept)
						{
							newCommands = newCommands + commandList[i] + "; ";
							newPerms = newPerms + permsList[i] + "; ";
						}
						else
						{
							newCommands = newCommands + commandList[i];
							newPerms = newPerms + permsList[i];
						}
					}
				}
				savesData.set("SavedNPCs." + id + ".commands", newCommands);
				savesData.set("SavedNPCs." + id + ".customPerms", newPerms);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3You have successfully remove a command from the NPC!"));
			}
			else
			{
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou've entered an invalid ID!"));
			}
			// Runs for an invalid id too, rewriting the file with the just-loaded, unchanged data.
			savesData.save(savesFile);
		}
		catch (IOException | InvalidConfigurationException e)
		{
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3Failed to remove a command from the NPC."));
		}
	}
	
	/**
	 * Replaces the permission at the zero-based permId and leaves the commands untouched. Every
	 * entry except the one at length - 1 gets a trailing "; ", so "console; p" with index 1 set to
	 * "q" becomes "console; q". An NPC without permissions reads as "console", a one-element list,
	 * so only index 0 is accepted.
	 */
	public void editPerm(int id, Player player, int permId, String newPerm)
	{
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			String perms = getPerms(id);
			String[] permList = perms.split("; ");

			String newPerms = "";
			if (permId < permList.length && permId >= 0)
			{
				for (int i = 0; i < permList.length; i++)
				{
					if (i == permId)
					{
						if (i < permList.length - 1)
						{
							newPerms = newPerms + newPerm + "; ";
						}
						else
						{
							newPerms = newPerms + newPerm;
						}
					}
					else
					{
						if (i < permList.length - 1)
						{
							newPerms = newPerms + permList[i] + "; ";
						}
						else
						{
							newPerms = newPerms + permList[i];
						}
					}
				}
				savesData.set("SavedNPCs." + id + ".customPerms", newPerms);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
				// The index is shown one-based to the player, so permId 0 is reported as
				// permission 1.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3You have successfully edited the permission &c" + (permId + 1) + "&3!"));
			}
			else
			{
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou've entered an invalid ID!"));
			}
			savesData.save(savesFile);
		}
		catch (IOException | InvalidConfigurationException e)
		{
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3Failed to remove a command from the NPC."));
		}
	}

	/**
	 * Same rebuild as editPerm, applied to the commands key; "a; b" with index 0 set to "c"
	 * becomes "c; b", and the permission list is not changed.
	 */
	public void editCommand(int id, Player player, int commandId, String newCommand)
	{
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			String commands = getCommands(id);
			String[] commandList = commands.split("; ");

			String newCommands = "";
			if (commandId < commandList.length && commandId >= 0)
			{
				for (int i = 0; i < commandList.length; i++)
				{
					if (i == commandId)
					{
						if (i < commandList.length - 1)
						{
							newCommands = newCommands + newCommand + "; ";
						}
						else
						{
							newCommands = newCommands + newCommand;
						}
					}
					else
					{
						if (i < commandList.length - 1)
						{
							newCommands = newCommands + commandList[i] + "; ";
						}
						else
						{
							newCommands = newCommands + commandList[i];
						}
					}
				}
				savesData.set("SavedNPCs." + id + ".commands", newCommands);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3You have successfully edited the Command &c" + (commandId + 1) + "&3!"));
			}
			else
			{
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou've entered an invalid ID!"));
			}
			savesData.save(savesFile);
		}
		catch (IOException | InvalidConfigurationException e)
		{
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3Failed to remove a command from the NPC."));
		}
	}
	
	/**
	 * Returns the stored command string with every "%p%" and "%player%" replaced by the player's
	 * name. "none" comes back when the key is missing or empty or the file cannot be loaded, so
	 * callers cannot tell a failure from an NPC without commands.
	 */
	public String getCommands(int id, Player player)
	{
		String toReturn = "none";
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			if(savesData.contains("SavedNPCs." + id + ".commands"))
			{
				if(!savesData.getString("SavedNPCs." + id + ".commands").isEmpty())
				{
					toReturn = savesData.getString("SavedNPCs." + id + ".commands");
					toReturn = toReturn.replace("%p%", player.getName());
					toReturn = toReturn.replace("%player%", player.getName());
				}
			}
		}
		catch (IOException | InvalidConfigurationException e)
		{
			
		}
		return toReturn;
	}

	/**
	 * Raw string without placeholder substitution, which removeCommand and editCommand split on ";
	 * " to index entries. The "none" default splits into a single element.
	 */
	public String getCommands(int id)
	{
		String toReturn = "none";
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			if(savesData.contains("SavedNPCs." + id + ".commands"))
			{
				if(!savesData.getString("SavedNPCs." + id + ".commands").isEmpty())
				{
					toReturn = savesData.getString("SavedNPCs." + id + ".commands");
				}
			}
		}
		catch (IOException | InvalidConfigurationException e)
		{
			
		}
		return toReturn;
	}
	
	/**
	 * Falls back to "console" when the key is missing, holds an empty string or the load fails, so
	 * a caller always gets a non-empty value to split.
	 */
	public String getPerms(int id)
	{
		String possiblePerms = "console";
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			if(savesData.contains("SavedNPCs." + id + ".customPerms"))
			{
				if(savesData.getString("SavedNPCs." + id + ".customPerms").isEmpty())
				{
					possiblePerms = "console";
				}
				else
				{
					possiblePerms = savesData.getString("SavedNPCs." + id + ".customPerms");
				}
			}
		}
		catch (IOException | InvalidConfigurationException e)
		{
			possiblePerms = "console";
		}
		return possiblePerms;
	}
	
	/**
	 * Returns 0 when the key is missing or the load fails, the same value addSave writes.
	 */
	public int getCooldown(int id)
	{
		int cooldown = 0;
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			if(savesData.contains("SavedNPCs." + id + ".cooldown"))
			{
				cooldown = savesData.getInt("SavedNPCs." + id + ".cooldown");
			}
		}
		catch (IOException | InvalidConfigurationException e)
		{
			cooldown = 0;
		}
		return cooldown;
	}
	
	/**
	 * True whenever the SavedNPCs.<id> section exists, even if removeCommand has left its commands
	 * as an empty string; only removeAllCommands makes it false again.
	 */
	public boolean hasCommands(int id)
	{
		boolean toReturn = false;
		try
		{
			registerSaves();
			savesData.load(savesFile);
			
			if(savesData.contains("SavedNPCs." + id))
				toReturn = true;
		}
		catch (IOException | InvalidConfigurationException e)
		{
			toReturn = false;
		}
		return toReturn;
	}
	
	/**
	 * Loads and then saves straight away, so the file is rewritten from the parsed values; a
	 * failure is only logged through the plugin logger, not thrown.
	 */
	@SuppressWarnings("deprecation")
	public void reload()
	{
	    registerSaves();
	    try
	    {
			savesData.load(savesFile);
			savesData.save(savesFile);
		} catch (IOException | InvalidConfigurationException e)
		{
			this.plugin.getLogger().info("Error reloading saves.yml:" + e);
		}
	}
}

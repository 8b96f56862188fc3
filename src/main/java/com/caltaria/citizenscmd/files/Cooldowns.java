/*
 * Records cooldowns in Cooldowns.yml as the clock time in milliseconds at which each ends. Each
 * public method gets a fresh empty configuration from registerCooldowns and loads the whole file,
 * so nothing is cached between calls and edits on disk count at once.
 */
package com.caltaria.citizenscmd.files;

import com.caltaria.citizenscmd.CitizensCMD;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps the running cooldowns in Cooldowns.yml under "<NPC id>.<player UUID>", each the time in
 * milliseconds at which it ends.
 */
public class Cooldowns
{
	private File cooldownsFile;
	CitizensCMD plugin;
	private FileConfiguration cooldownsData;

	public Cooldowns(CitizensCMD instance)
	{
		this.plugin = instance;
	}

	/**
	 * Must run before each load, since it sets both fields the other methods use; a failed
	 * createNewFile is only printed, and the load after it then throws.
	 */
	public void registerCooldowns()
	{
		cooldownsFile = new File(this.plugin.getDataFolder(), "Cooldowns.yml");
		cooldownsData = new YamlConfiguration();
		if (!cooldownsFile.exists())
		{
			try
			{
				cooldownsFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void addCooldown(int id, Player player, int seconds)
	{
		try
		{
			registerCooldowns();
			cooldownsData.load(cooldownsFile);
			// Example: 30 s at clock 1,000,000 stores 1,030,000; the 1000L makes the product a
			// long, so it cannot overflow int.
			cooldownsData.set(id + "." + player.getUniqueId(), System.currentTimeMillis() + seconds * 1000L);
			cooldownsData.save(cooldownsFile);
		}
		catch (IOException | InvalidConfigurationException e)
		{
			this.plugin.getLogger().info("Error saving Cooldowns.yml:" + e);
		}
	}

	/**
	 * Seconds left of the player's cooldown on the NPC, rounded up; 0 when none is running.
	 */
	public long getTimeLeft(int id, Player player)
	{
		long timeLeft = 0;
		try
		{
			registerCooldowns();
			cooldownsData.load(cooldownsFile);
			long millisLeft = cooldownsData.getLong(id + "." + player.getUniqueId()) - System.currentTimeMillis();
			if (millisLeft > 0)
			{
				// Rounds up: 29,001 ms left gives (29,001 + 999) / 1000 = 30, and 1 ms gives 1, so
				// a running cooldown never shows 0; a missing entry reads as 0, so millisLeft is
				// negative and 0 is returned.
				timeLeft = (millisLeft + 999) / 1000;
			}
		}
		catch (IOException | InvalidConfigurationException e)
		{
			timeLeft = 0;
		}
		return timeLeft;
	}

	public void removeAllCooldown(int id)
	{
		try
		{
			registerCooldowns();
			cooldownsData.load(cooldownsFile);
			// Setting the id's section to null drops every player's entry for that NPC in one
			// step.
			cooldownsData.set(String.valueOf(id), null);
			cooldownsData.save(cooldownsFile);
		}
		catch (IOException | InvalidConfigurationException e)
		{
			this.plugin.getLogger().info("Error saving Cooldowns.yml:" + e);
		}
	}
}

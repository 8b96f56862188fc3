/*
 * Supplies the texts sent to players: a key present in Messages.yml wins, otherwise the built-in
 * DEFAULTS text is used. registerMessages adds missing keys and saves, while getString only reads.
 * Both reload the file through loadMessages on each call, so an edited file applies to the next
 * message without a reload.
 */
package com.caltaria.citizenscmd.files;

import com.caltaria.citizenscmd.CitizensCMD;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the texts sent to players in Messages.yml, one key a text with '&' colour codes. A text
 * missing from the file is written with its default by registerMessages, and read as its default.
 */
public class Messages
{
	private static final String[][] DEFAULTS = {
		{ "NoPermission", "&cYou don't have permission to do that!" },
		{ "InvalidCommand", "&cUnknown subcommand! Type &6/npcmd &cfor help." },
		{ "OnCooldown", "&cYou have to wait &6%time% &cseconds before you can use this NPC again." }
	};
	private File messagesFile;
	CitizensCMD plugin;
	private FileConfiguration messagesData;

	public Messages(CitizensCMD instance)
	{
		this.plugin = instance;
	}

	private void loadMessages() throws IOException, InvalidConfigurationException
	{
		messagesFile = new File(this.plugin.getDataFolder(), "Messages.yml");
		messagesData = new YamlConfiguration();
		// A missing file leaves an empty configuration instead of an error, so registerMessages
		// can create the file.
		if (messagesFile.exists())
		{
			messagesData.load(messagesFile);
		}
	}

	public void registerMessages()
	{
		try
		{
			loadMessages();
			for (String[] message : DEFAULTS)
			{
				// Only absent keys get their default, so texts already edited in the file are
				// kept.
				if (!messagesData.contains(message[0]))
				{
					messagesData.set(message[0], message[1]);
				}
			}
			messagesData.save(messagesFile);
		}
		catch (IOException | InvalidConfigurationException e)
		{
			this.plugin.getLogger().info("Error registering Messages.yml:" + e);
		}
	}

	public String getString(String key)
	{
		// A key that is in neither DEFAULTS nor the file comes back as an empty string.
		String message = "";
		for (String[] text : DEFAULTS)
		{
			if (text[0].equals(key))
			{
				message = text[1];
			}
		}
		try
		{
			loadMessages();
			// Checked first, so a file without the key keeps the default found above.
			if (messagesData.contains(key))
			{
				message = messagesData.getString(key);
			}
		}
		catch (IOException | InvalidConfigurationException e)
		{
			// An unreadable Messages.yml leaves the default text.
		}
		return message;
	}
}

/*
 * Re-reads the plugin's files from disk: config.yml through the plugin, Saves.yml through a fresh
 * Saves, then Messages.yml. It then confirms to the player under the same heading the help uses.
 */
package com.caltaria.citizenscmd.commands.npcmd;

import com.caltaria.citizenscmd.CitizensCMD;
import com.caltaria.citizenscmd.files.Messages;
import com.caltaria.citizenscmd.files.Saves;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

/**
 * Reloads config.yml, Saves.yml and Messages.yml from disk.
 */
public class Reload {

	CitizensCMD plugin;

	public Reload(CitizensCMD plugin) {
		this.plugin = plugin;
	}

	public void doReload(Player player) {
		plugin.reloadConfig();
		new Saves(plugin).reload();
		// registerMessages is used rather than a bare load, so a deleted Messages.yml is written
		// again with every default text.
		new Messages(plugin).registerMessages();
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3You have successfully reloaded the plugin!"));
	}
}

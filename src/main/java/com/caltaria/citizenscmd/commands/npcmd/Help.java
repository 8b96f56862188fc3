/*
 * Sends a player the /npcmd help: a coloured heading, one usage line per subcommand, and the
 * version string handed to the constructor. Every text goes through translateAlternateColorCodes,
 * so its '&' codes become colours before sending.
 */
package com.caltaria.citizenscmd.commands.npcmd;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

/**
 * Lists every /npcmd subcommand with its arguments, and the plugin's version.
 */
public class Help {

	String version;

	public Help(String version) {
		this.version = version;
	}

	public void doHelp(Player player) {
		// The first part ends in &3&l, so the untranslated " Citizens CMD " between the two parts
		// shows in that colour and bold; with colours stripped the line reads "----- Citizens CMD
		// -----".
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &cadd &6<console/player/(custom)> <command>"));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &clist"));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &cedit &6<cmd/perm> <id> <new cmd/perm>"));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &cremove &6<id/ALL>"));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &ccooldown &6<time>"));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &creload"));
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3Version: &c" + version));
	}
}

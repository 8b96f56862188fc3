/*
 * Handles a player's right-click on an NPC. It reads the NPC's commands and permissions from Saves
 * and stops with the OnCooldown text while the clicker's cooldown runs; otherwise it runs each
 * command and then starts the NPC's cooldown. Saves, Messages and Cooldowns are made fresh on
 * every click and read their files each time.
 */
package com.caltaria.citizenscmd.listener;

import com.caltaria.citizenscmd.CitizensCMD;
import com.caltaria.citizenscmd.files.Cooldowns;
import com.caltaria.citizenscmd.files.Messages;
import com.caltaria.citizenscmd.files.Saves;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Runs an NPC's saved commands when a player right-clicks it. Each command is paired by position
 * with its permission: console runs it as the console, player as the clicker, and any other word
 * runs it as the clicker only when the clicker holds that permission.
 */
public class NPCListener implements Listener {

	CitizensCMD plugin;

	public NPCListener(CitizensCMD plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onRightClick(NPCRightClickEvent event) {
		int id = event.getNPC().getId();
		Player player = event.getClicker();
		Saves sv = new Saves(plugin);
		String commands = sv.getCommands(id, player);
		// A "none" result ends the click with no message and no cooldown check.
		if (commands.equals("none")) {
			return;
		}
		Messages messages = new Messages(plugin);
		Cooldowns cd = new Cooldowns(plugin);
		long timeLeft = cd.getTimeLeft(id, player);
		if (timeLeft > 0) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("OnCooldown").replace("%time%", String.valueOf(timeLeft))));
			return;
		}
		String[] commandList = commands.split("; ");
		// Entry i of each list belongs together, so the permission list must hold an entry for
		// every command.
		String[] permList = sv.getPerms(id).split("; ");
		for (int i = 0; i < commandList.length; i++) {
			if (permList[i].equals("console")) {
				plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), commandList[i]);
			} else if (permList[i].equals("player") || player.hasPermission(permList[i])) {
				player.performCommand(commandList[i]);
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("NoPermission")));
			}
		}
		// The cooldown starts only after the commands ran, even when some were refused; a value of
		// 0 or less sets none. Each player's cooldown is kept separately.
		int cooldown = sv.getCooldown(id);
		if (cooldown > 0) {
			cd.addCooldown(id, player, cooldown);
		}
	}
}

/*
 * Starts the plugin only if the Citizens plugin is already enabled, and otherwise logs why and
 * disables itself. When Citizens is present, it writes the default config, registers the two
 * listeners and the npcmd executor, then creates Saves, Messages and Cooldowns helpers and calls
 * each one's register method. The npcmd executor is built before those register calls run.
 */
package com.caltaria.citizenscmd;

import com.caltaria.citizenscmd.commands.Npcmd;
import com.caltaria.citizenscmd.files.Cooldowns;
import com.caltaria.citizenscmd.files.Messages;
import com.caltaria.citizenscmd.files.Saves;
import com.caltaria.citizenscmd.listener.NPCListener;
import com.caltaria.citizenscmd.listener.PlayerEvents;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CitizensCMD extends JavaPlugin {

	public void onEnable() {
		if (!getServer().getPluginManager().isPluginEnabled("Citizens")) {
			getLogger().info("Citizens is needed for this plugin to work!");
			getLogger().info("Citizens.jar is not installed on the server!");
			getLogger().info("Shutting down...");
			getServer().getPluginManager().disablePlugin(this);
		} else {
			registerConfig();
			registerEvents();
			registerCommands();
			Saves saves = new Saves(this);
			saves.registerSaves();
			Messages messages = new Messages(this);
			messages.registerMessages();
			Cooldowns cd = new Cooldowns(this);
			cd.registerCooldowns();
		}
	}

	public void registerCommands() {
		// getCommand returns null when npcmd is not declared in the plugin's descriptor, so that
		// declaration has to exist for this line to work.
		this.getCommand("npcmd").setExecutor(new Npcmd(this));
	}

	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new NPCListener(this), this);
		pm.registerEvents(new PlayerEvents(this), this);
	}

	private void registerConfig() {
		// With copyDefaults set, saveConfig writes any default keys missing from the config into
		// the saved file.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
}

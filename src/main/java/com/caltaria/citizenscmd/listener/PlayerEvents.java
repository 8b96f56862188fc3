/*
 * A listener that holds the plugin but has no @EventHandler method, so registering it receives no
 * events.
 */
package com.caltaria.citizenscmd.listener;

import com.caltaria.citizenscmd.CitizensCMD;

import org.bukkit.event.Listener;

/**
 * Registered for player events; it holds the plugin and has no handler yet.
 */
public class PlayerEvents implements Listener {

	CitizensCMD plugin;

	public PlayerEvents(CitizensCMD plugin) {
		this.plugin = plugin;
	}
}

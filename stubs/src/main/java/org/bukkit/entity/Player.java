// Stand-in for the Bukkit server: a player, whose UUID comes from the name as for an offline server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(Server server, String name) {
		super(server, name);
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}
}

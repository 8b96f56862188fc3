// Stand-in for the Bukkit server: whoever types a command, the console or a player.
package org.bukkit.command;

import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;

public class CommandSender {
	protected final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private boolean op;

	public CommandSender(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		// Strips colours and prints the text; a server delivers it, coloured, to the player.
		server.print("[to " + name + "] " + ChatColor.stripColor(message));
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** What a permissions plugin does: grants the node. */
	public void addPermission(String node) {
		permissions.add(node);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}
}

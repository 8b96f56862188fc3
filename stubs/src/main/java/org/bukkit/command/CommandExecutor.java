// Stand-in for the Bukkit server: what a plugin sets to handle its command.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

// Stand-in for the Bukkit server: runs commands and prints what the server would show.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public class Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console;

	public Server(PrintStream out) {
		this.out = out;
		console = new CommandSender(this, "CONSOLE");
		console.setOp(true);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Hands the line to the enabled plugin that declares its first word; any other is the server's own. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = pluginManager.getCommand(words[0].toLowerCase());
		if (command == null) {
			// Undeclared commands, even built-in ones like say or give, are only printed here,
			// where a server would run them.
			print("[server] " + sender.getName() + " ran: " + commandLine);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** The server's console output. */
	public void print(String line) {
		out.println(line);
	}
}

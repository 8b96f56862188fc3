// Stand-in for the Bukkit server's start: loads one plugin, enables it, then reads console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {
	private final Server server;
	private final Map<String, Player> players = new HashMap<>();

	/** java -jar standin-server.jar PLUGIN.jar [--without-citizens] */
	public static void main(String[] args) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() });
		Start start = new Start(loader, new File("."), !Arrays.asList(args).contains("--without-citizens"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				start.line(line);
			} catch (RuntimeException e) {
				System.out.println("[server] error: " + e);
			}
		}
	}

	/** Reads plugin.yml through the loader, loads its main class and enables it with plugins/NAME/ as data folder. */
	public Start(ClassLoader loader, File workFolder, boolean citizens, PrintStream out) throws Exception {
		server = new Server(out);
		if (citizens) {
			server.getPluginManager().markEnabled("Citizens");
		}
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(workFolder, "plugins/" + description.getName()));
		server.getPluginManager().enablePlugin(plugin);
	}

	/** One console line: op, perm, select, click, "NAME: COMMAND", or else a command of the console. */
	public void line(String line) {
		String[] words = line.trim().split(" ");
		if (line.isBlank()) {
			return;
		} else if (words[0].endsWith(":")) {
			String command = line.substring(line.indexOf(':') + 1).trim();
			player(words[0].substring(0, words[0].length() - 1)).performCommand(command.startsWith("/") ? command.substring(1) : command);
		} else if (words[0].equals("op") && words.length == 2) {
			player(words[1]).setOp(true);
		} else if (words[0].equals("perm") && words.length == 3) {
			player(words[1]).addPermission(words[2]);
		} else if (words[0].equals("select") && words.length == 3) {
			CitizensAPI.getDefaultNPCSelector().select(player(words[1]), new NPC(Integer.parseInt(words[2])));
		} else if (words[0].equals("click") && words.length == 3) {
			// Fires the click straight to the registered listeners, so any NPC id works whether or
			// not such an NPC exists.
			server.getPluginManager().callEvent(new NPCRightClickEvent(new NPC(Integer.parseInt(words[2])), player(words[1])));
		} else {
			server.dispatchCommand(server.getConsoleSender(), line.trim());
		}
	}

	private Player player(String name) {
		// Any typed name becomes a player on first use, where a server knows only players who
		// joined.
		return players.computeIfAbsent(name, n -> new Player(server, n));
	}
}

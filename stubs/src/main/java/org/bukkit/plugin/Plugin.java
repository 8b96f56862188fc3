// Stand-in for the Bukkit server: a plugin, known to the server by its name.
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}

// Stand-in for the Bukkit server: enables plugins, knows which are enabled, fires events to listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Set<String> enabled = new HashSet<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Object[]> handlers = new ArrayList<>();

	/** The host's part: a plugin that is present without being loaded here, such as Citizens. */
	public void markEnabled(String name) {
		enabled.add(name);
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugins.add(plugin);
		enabled.add(plugin.getName());
		plugin.onEnable();
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public void disablePlugin(Plugin plugin) {
		// Only the name is dropped; Bukkit also runs onDisable and unregisters the plugin's
		// listeners.
		enabled.remove(plugin.getName());
	}

	/** The command that an enabled plugin declares under this name, or null. */
	public PluginCommand getCommand(String name) {
		for (JavaPlugin plugin : plugins) {
			if (isPluginEnabled(plugin.getName()) && plugin.getCommand(name) != null) {
				return plugin.getCommand(name);
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	public void callEvent(Event event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (IllegalAccessException | InvocationTargetException e) {
					// A handler's exception escapes here, while Bukkit logs it and still calls the
					// remaining handlers.
					throw new RuntimeException(e);
				}
			}
		}
	}
}

// Stand-in for the Bukkit server: thrown when a file's text is no valid configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(String message) {
		super(message);
	}
}

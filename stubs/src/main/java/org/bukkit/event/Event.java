// Stand-in for the Bukkit server: what the server fires to listeners.
package org.bukkit.event;

public abstract class Event {
}

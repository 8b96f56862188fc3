// Stand-in for the Citizens API: the NPC that each command sender has selected.
package net.citizensnpcs.api.npc;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.command.CommandSender;

public class NPCSelector {
	private final Map<CommandSender, NPC> selected = new WeakHashMap<>();

	public NPC getSelected(CommandSender sender) {
		return selected.get(sender);
	}

	/** What Citizens' own selection does. */
	public void select(CommandSender sender, NPC npc) {
		selected.put(sender, npc);
	}
}

// Stand-in for the Citizens API: where a plugin finds Citizens' services.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCSelector;

public final class CitizensAPI {
	private static final NPCSelector SELECTOR = new NPCSelector();

	public static NPCSelector getDefaultNPCSelector() {
		return SELECTOR;
	}
}

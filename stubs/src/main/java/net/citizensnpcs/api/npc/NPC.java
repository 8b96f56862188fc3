// Stand-in for the Citizens API: an NPC, known by its id.
package net.citizensnpcs.api.npc;

public class NPC {
	private final int id;

	public NPC(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}

/* Stand-in for the Paper server API: leaves are about to decay. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/** Leaves decay. */
public final class LeavesDecayEvent extends Event {

	private final Block block;

	public LeavesDecayEvent(Block block) { this.block = block; }

	public Block getBlock() { return block; }
}

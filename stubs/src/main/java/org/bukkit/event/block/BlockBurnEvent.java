/* Stand-in for the Paper server API: a block is burnt away by fire. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/** A block burns away. */
public final class BlockBurnEvent extends Event {

	private final Block block;

	public BlockBurnEvent(Block block) { this.block = block; }

	public Block getBlock() { return block; }
}

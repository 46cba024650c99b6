/* Stand-in for the Paper server API: a block is destroyed by the game, for example when it loses its support. */
package com.destroystokyo.paper.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/** A block is destroyed and may drop its item. */
public final class BlockDestroyEvent extends Event {

	private final Block block;
	private boolean willDrop;

	public BlockDestroyEvent(Block block, boolean willDrop) {
		this.block = block;
		this.willDrop = willDrop;
	}

	public Block getBlock() { return block; }

	public boolean willDrop() { return willDrop; }

	public void setWillDrop(boolean willDrop) { this.willDrop = willDrop; }
}

/* Stand-in for the Paper server API: an entity changes a block, as a falling block does when it starts or lands. */
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** An entity changes a block. */
public final class EntityChangeBlockEvent extends Event {

	private final Entity entity;
	private final Block block;

	public EntityChangeBlockEvent(Entity entity, Block block) {
		this.entity = entity;
		this.block = block;
	}

	public Entity getEntity() { return entity; }

	public Block getBlock() { return block; }
}

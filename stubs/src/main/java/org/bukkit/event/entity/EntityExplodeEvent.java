/* Stand-in for the Paper server API: an entity explodes, listing the blocks it destroys. */
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.ExplosionResult;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** An entity explodes. */
public final class EntityExplodeEvent extends Event {

	private final Entity entity;
	private final Location location;
	private final List<Block> blocks;
	private float yield;
	private final ExplosionResult result;

	public EntityExplodeEvent(Entity entity, Location location, List<Block> blocks, float yield, ExplosionResult result) {
		this.entity = entity;
		this.location = location;
		this.blocks = blocks;
		this.yield = yield;
		this.result = result;
	}

	public Entity getEntity() { return entity; }

	public Location getLocation() { return location; }

	public List<Block> blockList() { return blocks; }

	public float getYield() { return yield; }

	public void setYield(float yield) { this.yield = yield; }

	public ExplosionResult getExplosionResult() { return result; }
}

/* Stand-in for the Paper server API: a block of sand or gravel while it falls. */
package org.bukkit.entity;

import org.bukkit.Location;

/** A falling block. */
public final class FallingBlock extends Entity {

	public FallingBlock(Location location) { super(EntityType.FALLING_BLOCK, location); }
}

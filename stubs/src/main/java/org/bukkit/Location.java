/* Stand-in for the Paper server API: a point in a world. */
package org.bukkit;

import org.bukkit.block.Block;

/** A point in a world. */
public record Location(World world, double x, double y, double z) {

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public Location toCenterLocation() {
		return new Location(world, Math.floor(x) + 0.5, Math.floor(y) + 0.5, Math.floor(z) + 0.5);
	}
}

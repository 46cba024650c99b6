/* Stand-in for the Paper server API: a box in a world, here to find the entities in a block's space. */
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.block.Block;

/** A box from its lowest corner, inclusive, to its highest, exclusive. */
public record BoundingBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {

	public static BoundingBox of(Block block) {
		return new BoundingBox(block.getX(), block.getY(), block.getZ(),
				block.getX() + 1, block.getY() + 1, block.getZ() + 1);
	}

	/** Host side: whether the point lies in the box. */
	public boolean contains(Location at) {
		return at.x() >= minX && at.x() < maxX && at.y() >= minY && at.y() < maxY && at.z() >= minZ && at.z() < maxZ;
	}
}

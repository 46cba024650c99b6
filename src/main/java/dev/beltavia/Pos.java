/*
 * A block position that serves as a map key: the world's UUID and the block coordinates. The
 * Healer keys pending blocks and swallowed drops by it, and a Zone's box is made of them.
 */
package dev.beltavia;

import java.util.UUID;

import org.bukkit.block.Block;

/** Where a block is. */
record Pos(UUID world, int x, int y, int z) {

	static Pos of(Block block) {
		return new Pos(block.getWorld().getUID(), block.getX(), block.getY(), block.getZ());
	}

	Pos offset(int dx, int dy, int dz) {
		return new Pos(world, x + dx, y + dy, z + dz);
	}
}

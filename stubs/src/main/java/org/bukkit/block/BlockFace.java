/* Stand-in for the Paper server API: the six sides of a block. */
package org.bukkit.block;

/** A side of a block, as a step in x, y and z. */
public enum BlockFace {
	UP(0, 1, 0), DOWN(0, -1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), EAST(1, 0, 0), WEST(-1, 0, 0);

	private final int modX, modY, modZ;

	BlockFace(int modX, int modY, int modZ) {
		this.modX = modX;
		this.modY = modY;
		this.modZ = modZ;
	}

	public int getModX() { return modX; }

	public int getModY() { return modY; }

	public int getModZ() { return modZ; }
}

/* Stand-in for the Paper server API: a painting or item frame and the face it hangs by. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

/** An entity hanging on a block. */
public final class Hanging extends Entity {

	private final BlockFace attachedFace;

	public Hanging(EntityType type, Location location, BlockFace attachedFace) {
		super(type, location);
		this.attachedFace = attachedFace;
	}

	/** The side of the entity's own block on which its support lies. */
	public BlockFace getAttachedFace() { return attachedFace; }
}

/* Stand-in for the Paper server API: leaves, with their distance to a log and whether they persist. */
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/** The data of leaves. */
public final class Leaves extends BlockData {

	public Leaves(Material material) {
		super(material);
		set("distance", "7");
		set("persistent", "false");
	}

	public int getDistance() { return Integer.parseInt(get("distance")); }

	public void setDistance(int distance) { set("distance", String.valueOf(distance)); }

	public boolean isPersistent() { return Boolean.parseBoolean(get("persistent")); }
}

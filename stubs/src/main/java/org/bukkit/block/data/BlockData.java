/* Stand-in for the Paper server API: a block's material and its properties, such as facing=east. */
package org.bukkit.block.data;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.SoundGroup;

/** The data of a block. */
public class BlockData {

	private final Material material;
	private final Map<String, String> properties = new TreeMap<>();

	public BlockData(Material material) { this.material = material; }

	public Material getMaterial() { return material; }

	/** Host side: a property's value, or null. */
	public String get(String key) { return properties.get(key); }

	/** Host side: sets a property. */
	public void set(String key, String value) { properties.put(key, value); }

	/** This data with the other's properties laid over it. */
	public BlockData merge(BlockData other) {
		BlockData merged = clone();
		merged.properties.putAll(other.properties);
		return merged;
	}

	@Override
	public BlockData clone() {
		BlockData copy = material.createBlockData();
		copy.properties.putAll(properties);
		return copy;
	}

	public SoundGroup getSoundGroup() {
		return new SoundGroup("block." + material.name().toLowerCase() + ".place");
	}

	/** The item a player places for this block: a wall torch is placed as a torch. */
	public Material getPlacementMaterial() { return Material.valueOf(material.name().replace("WALL_", "")); }

	@Override
	public String toString() { return material + (properties.isEmpty() ? "" : properties.toString()); }
}

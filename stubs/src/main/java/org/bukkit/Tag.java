/* Stand-in for the Paper server API: the material tags the plug-in reads. */
package org.bukkit;

import java.util.Set;

/** A named set of materials. */
public record Tag(Set<Material> values) {

	public static final Tag FIRE = new Tag(Set.of(Material.FIRE));
	public static final Tag INFINIBURN_OVERWORLD = new Tag(Set.of(Material.NETHERRACK));
	public static final Tag INFINIBURN_NETHER = INFINIBURN_OVERWORLD;
	public static final Tag INFINIBURN_END = new Tag(Set.of(Material.NETHERRACK, Material.BEDROCK));

	public boolean isTagged(Material material) { return values.contains(material); }
}

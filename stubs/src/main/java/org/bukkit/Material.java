/* Stand-in for the Paper server API: the block and item types the plug-in and its runs use, with their traits. */
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;

/** Block and item types; traits: a(ir), s(olid), i(tem), l(iquid), r(eplaceable). */
public enum Material {
	AIR("a"), STONE("si"), OAK_PLANKS("si"), GLASS("si"), SAND("si"), NETHERRACK("si"), BEDROCK("si"),
	OAK_LOG("si"), OAK_LEAVES("si"), TNT("si"), CHEST("si"), LECTERN("si"), JUKEBOX("si"),
	BREWING_STAND("si"), CHISELED_BOOKSHELF("si"), CAMPFIRE("si"), SUSPICIOUS_SAND("si"),
	TORCH("i"), FIRE("r"), DIAMOND("i"), BOOK("i"), BEEF("i");

	private final String traits;

	Material(String traits) { this.traits = traits; }

	public boolean isAir() { return traits.contains("a"); }

	public boolean isSolid() { return traits.contains("s"); }

	public boolean isItem() { return traits.contains("i"); }

	/** Host side: whether it has the trait. */
	public boolean is(String trait) { return traits.contains(trait); }

	public BlockData createBlockData() {
		return name().endsWith("_LEAVES") ? new Leaves(this) : new BlockData(this);
	}
}

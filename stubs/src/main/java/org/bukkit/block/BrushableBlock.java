/* Stand-in for the Paper server API: the state of a brushable block and the item buried in it. */
package org.bukkit.block;

import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/** Suspicious sand or gravel. */
public final class BrushableBlock extends BlockState {

	BrushableBlock(Block block, BlockData data, ItemStack[] items) { super(block, data, items); }

	public ItemStack getItem() { return items[0]; }

	public void setItem(ItemStack item) { items[0] = item; }
}

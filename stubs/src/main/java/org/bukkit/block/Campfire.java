/* Stand-in for the Paper server API: the state of a campfire and its cooking slots. */
package org.bukkit.block;

import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/** A campfire. */
public final class Campfire extends BlockState {

	Campfire(Block block, BlockData data, ItemStack[] items) { super(block, data, items); }

	public int getSize() { return items.length; }

	public ItemStack getItem(int slot) { return items[slot]; }

	public void setItem(int slot, ItemStack item) { items[slot] = item; }
}

/* Stand-in for the Paper server API: the state of a chest (always a single one here). */
package org.bukkit.block;

import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A chest. */
public final class Chest extends Container {

	Chest(Block block, BlockData data, ItemStack[] items) { super(block, data, items); }

	public Inventory getBlockInventory() { return getInventory(); }
}

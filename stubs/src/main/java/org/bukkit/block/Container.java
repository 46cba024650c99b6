/* Stand-in for the Paper server API: the state of a block holding an inventory (lectern, brewing stand, …). */
package org.bukkit.block;

import io.papermc.paper.block.TileStateInventoryHolder;

import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A block with an inventory. */
public class Container extends BlockState implements TileStateInventoryHolder {

	Container(Block block, BlockData data, ItemStack[] items) { super(block, data, items); }

	/** The inventory of the block in the world. */
	@Override
	public Inventory getInventory() { return new Inventory(getBlock().getState(false).items); }

	/** The inventory of this state. */
	@Override
	public Inventory getSnapshotInventory() { return new Inventory(items); }
}

/* Stand-in for the Paper server API: a block state with an inventory. */
package io.papermc.paper.block;

import org.bukkit.inventory.Inventory;

/** A block state holding items. */
public interface TileStateInventoryHolder {

	/** The inventory of the block in the world. */
	Inventory getInventory();

	/** The inventory of this state. */
	Inventory getSnapshotInventory();
}

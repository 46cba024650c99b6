/* Stand-in for the Paper server API: a block's type, data and contents; live in the world, or a snapshot copy. */
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/** The state of a block. */
public class BlockState {

	private final Block block;
	private BlockData data;
	/** The slots of a container, campfire or brushable block; none for other blocks. */
	final ItemStack[] items;

	BlockState(Block block, BlockData data, ItemStack[] items) {
		this.block = block;
		this.data = data;
		this.items = items;
	}

	/** A state of the class fitting the material; null items give it empty slots. */
	static BlockState of(Block block, BlockData data, ItemStack[] items) {
		Material type = data.getMaterial();
		if (items == null) items = new ItemStack[switch (type) {
			case CHEST -> 27;
			case LECTERN, JUKEBOX, SUSPICIOUS_SAND -> 1;
			case CAMPFIRE -> 4;
			case BREWING_STAND -> 5;
			case CHISELED_BOOKSHELF -> 6;
			default -> 0;
		}];
		return switch (type) {
			case CHEST -> new Chest(block, data, items);
			case CAMPFIRE -> new Campfire(block, data, items);
			case SUSPICIOUS_SAND -> new BrushableBlock(block, data, items);
			default -> items.length > 0 ? new Container(block, data, items) : new BlockState(block, data, items);
		};
	}

	BlockState copy() {
		return of(block, data.clone(), Arrays.stream(items).map(i -> i == null ? null : i.clone()).toArray(ItemStack[]::new));
	}

	public Block getBlock() { return block; }

	public World getWorld() { return block.getWorld(); }

	public Location getLocation() { return block.getLocation(); }

	public int getY() { return block.getY(); }

	public Material getType() { return data.getMaterial(); }

	public BlockData getBlockData() { return data.clone(); }

	public void setBlockData(BlockData data) { this.data = data.clone(); }

	/** Writes a copy of this state into the world. */
	public boolean update(boolean force, boolean applyPhysics) {
		getWorld().store(copy());
		return true;
	}
}

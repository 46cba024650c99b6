/* Stand-in for the Paper server API: a handle on the block at one position of a world. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.inventory.ItemStack;

/** The block at one position. */
public final class Block {

	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }

	public int getX() { return x; }

	public int getY() { return y; }

	public int getZ() { return z; }

	public Location getLocation() { return new Location(world, x, y, z); }

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}

	/** A snapshot of the block, or its live state, whose changes reach the world at once. */
	public BlockState getState(boolean useSnapshot) {
		BlockState live = world.liveState(this);
		if (live == null) return BlockState.of(this, Material.AIR.createBlockData(), null);
		return useSnapshot ? live.copy() : live;
	}

	public BlockState getState() { return getState(true); }

	public BlockData getBlockData() { return getState(false).getBlockData(); }

	public Material getType() { return getBlockData().getMaterial(); }

	/** Host side: puts a new block of this type here, empty. */
	public void setType(Material type) { setBlockData(type.createBlockData()); }

	/** Host side: puts a new block with this data here, empty. */
	public void setBlockData(BlockData data) { world.store(BlockState.of(this, data, null)); }

	public boolean isEmpty() { return getType().isAir(); }

	public boolean isLiquid() { return getType().is("l"); }

	public boolean isReplaceable() { return getType().is("r"); }

	/** Leaves take their distance from their neighbours: one more than the nearest, a log being 0. */
	public void tick() {
		if (!(getBlockData() instanceof Leaves leaves)) return;
		int distance = 7;
		for (BlockFace face : BlockFace.values()) {
			BlockData next = getRelative(face).getBlockData();
			if (next.getMaterial().name().endsWith("_LOG")) distance = 1;
			else if (next instanceof Leaves near) distance = Math.min(distance, near.getDistance() + 1);
		}
		leaves.setDistance(distance);
		getState(false).setBlockData(leaves);
	}

	/** Host side: breaks the block: its contents drop, and its item with the chance given. */
	public void breakNaturally(float yield) {
		Location at = getLocation().toCenterLocation();
		for (ItemStack item : getState(false).items) {
			if (item != null) world.dropItemNaturally(at, item);
		}
		if (getType().isItem() && Math.random() < yield) world.dropItemNaturally(at, new ItemStack(getType()));
		setType(Material.AIR);
	}
}

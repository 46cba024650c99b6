/*
 * Tracks a box of damaged positions in one world, widened by MARGIN, that groups explosions and
 * burns and decides when healing may go on. include grows the box and pushes back expiry. burning
 * scans the box for lasting fire at most once every 20 ticks. healing and expired let the Healer
 * keep a zone until its batches finish and its lifetime has passed.
 */
package dev.beltavia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/** One damaged area: wreckage near enough belongs together. */
final class Zone {

	/** Positions within this distance of the area belong to it. */
	static final int MARGIN = 6;
	/** How long a zone lives after its last wreckage. */
	static final long LIFETIME_TICKS = 5 * 60 * 20; // 5 min

	final UUID world;
	private int minX, minY, minZ, maxX, maxY, maxZ;
	long expiresTick;
	/** The batches of this zone that are still healing. */
	final List<Batch> batches = new ArrayList<>();
	/** The current batch for burnt blocks. */
	Batch fireBatch;

	// The result of the last fire scan, reused for 20 ticks.
	private long lastFireCheck = Long.MIN_VALUE / 2;
	private boolean lastFireSeen;

	Zone(Pos first, long now) {
		this.world = first.world();
		this.minX = this.maxX = first.x();
		this.minY = this.maxY = first.y();
		this.minZ = this.maxZ = first.z();
		this.expiresTick = now + LIFETIME_TICKS;
	}

	boolean contains(Pos pos) {
		return pos.world().equals(world)
				&& pos.x() >= minX - MARGIN && pos.x() <= maxX + MARGIN
				&& pos.y() >= minY - MARGIN && pos.y() <= maxY + MARGIN
				&& pos.z() >= minZ - MARGIN && pos.z() <= maxZ + MARGIN;
	}

	void include(Pos pos, long now) {
		minX = Math.min(minX, pos.x());
		minY = Math.min(minY, pos.y());
		minZ = Math.min(minZ, pos.z());
		maxX = Math.max(maxX, pos.x());
		maxY = Math.max(maxY, pos.y());
		maxZ = Math.max(maxZ, pos.z());
		// max keeps expiry from moving earlier; a position added at tick 1000 keeps the zone alive
		// at least until tick 7000.
		expiresTick = Math.max(expiresTick, now + LIFETIME_TICKS);
	}

	/**
	 * Whether fire that is not eternal still burns in the zone
	 * (extended by {@link #MARGIN}). Scans at most every 20 ticks.
	 */
	boolean burning(long now) {
		// The first call always scans, because lastFireCheck starts at half of Long.MIN_VALUE, far
		// enough back that now minus it exceeds 20 without overflowing.
		if (now - lastFireCheck < 20) return lastFireSeen;
		lastFireCheck = now;
		lastFireSeen = findFire();
		return lastFireSeen;
	}

	// Scans every loaded block of the zone for fire that is not on an infiniburn block.
	private boolean findFire() {
		World w = Bukkit.getWorld(world);
		if (w == null) return false;
		int lowY = Math.max(w.getMinHeight(), minY - MARGIN);
		// The range is clamped to the world's build height, since MARGIN can reach past it.
		// getMaxHeight is exclusive, hence the minus one.
		int highY = Math.min(w.getMaxHeight() - 1, maxY + MARGIN);
		for (int x = minX - MARGIN; x <= maxX + MARGIN; x++)
			for (int z = minZ - MARGIN; z <= maxZ + MARGIN; z++) {
				// x >> 4 turns a block coordinate into its chunk coordinate, also for negatives:
				// -1 gives -1, and 16 gives 1.
				if (!w.isChunkLoaded(x >> 4, z >> 4)) continue; // we do not load chunks
				for (int y = lowY; y <= highY; y++) {
					Block block = w.getBlockAt(x, y, z);
					if (block.getType() != Material.FIRE) continue;
					// Eternal fire doesn't count.
					Material below = block.getRelative(BlockFace.DOWN).getType();
					if (Tag.INFINIBURN_OVERWORLD.isTagged(below)
							|| Tag.INFINIBURN_NETHER.isTagged(below)
							|| Tag.INFINIBURN_END.isTagged(below)) continue;
					return true;
				}
			}
		return false;
	}

	/** Whether any batch of the zone is still healing; finished ones are dropped. */
	boolean healing() {
		batches.removeIf(Batch::done);
		return !batches.isEmpty();
	}

	boolean expired(long now) {
		// healing() also prunes finished batches, so each check tidies the zone's list.
		return now >= expiresTick && !healing();
	}
}

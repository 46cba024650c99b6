/*
 * Keeps the record of destroyed blocks and rebuilds them over time. Explosion, burn and
 * neighbour-break events snapshot blocks into Batches grouped by Zone, and the pending map ties
 * each recorded position to its batch so nothing is recorded twice. A repeating one-tick task
 * places one block per due batch, spaced by ticksPerBlock, waits while fire burns in the zone, and
 * drops expired zones. start() must run before anything heals over time; stop() cancels the task
 * and places everything that is left.
 */
package dev.beltavia;

import io.papermc.paper.block.TileStateInventoryHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.BrushableBlock;
import org.bukkit.block.Campfire;
import org.bukkit.block.Chest;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.BoundingBox;

/**
 * Remembers destroyed blocks and puts them back, one by one, once their
 * delay has run out.
 */
final class Healer {

	private static final BlockFace[] SIDES = {
			BlockFace.UP, BlockFace.DOWN, BlockFace.NORTH,
			BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST,
	};

	private final BeltaVia plugin;
	/** The batches still healing. */
	private final List<Batch> batches = new ArrayList<>();
	/**
	 * Maps each recorded position to the batch holding its snapshot. Entries are removed when the
	 * block is placed or dropped, and record() refuses positions already present, so a position
	 * never sits in two batches.
	 */
	private final Map<Pos, Batch> pending = new HashMap<>();
	/** Areas of recent damage; explosions near one of them grow it. */
	private final List<Zone> zones = new ArrayList<>();
	/** Blocks destroyed this tick whose drops are swallowed. */
	private final Set<Pos> droplessThisTick = new HashSet<>();
	/** Set while container contents are dropped on purpose, so those drops are kept. */
	private boolean spilling;
	private BukkitTask task;

	Healer(BeltaVia plugin) {
		this.plugin = plugin;
	}

	void start() {
		task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 1L, 1L);
	}

	/** Stops ticking and heals everything at once. */
	void stop() {
		if (task != null) task.cancel();
		healAll();
	}

	/** The game clock, not wall time. */
	private static long now() {
		return Bukkit.getCurrentTick();
	}

	void explosion(Location center, List<Block> blocks) {
		long now = now();
		// An explosion within MARGIN of an existing zone joins that zone, so nearby blasts share
		// fire checks, leaf protection and lifetime.
		Zone zone = zoneAt(Pos.of(center.getBlock()));
		if (zone == null) {
			zone = new Zone(Pos.of(center.getBlock()), now);
			zones.add(zone);
		}
		// Each explosion gets its own batch, so its delay starts now even when the zone holds
		// older batches; with a 600-tick delay, the first block is due at now plus 600.
		Batch batch = new Batch(now + plugin.settings().delayTicks(), zone);
		for (Block block : blocks) {
			if (block.getType().isAir()) continue;
			if (block.getType() == Material.TNT) continue; // TNT gets primed, not restored
			// Only blocks that were actually recorded grow the zone. Blocks already pending are
			// skipped here, but their drops are still swallowed on the next line.
			if (record(batch, block)) zone.include(Pos.of(block), now);
			droplessThisTick.add(Pos.of(block));
		}
		zone.include(Pos.of(center.getBlock()), now); // the center counts even if nothing was destroyed
		zone.batches.add(batch);
		batches.add(batch);
	}

	/**
	 * Whether this block is pending or touches a pending block. In the
	 * latter case it is recorded into that block's batch.
	 */
	boolean attached(Block block) {
		Pos pos = Pos.of(block);
		if (pending.containsKey(pos)) return true;
		for (BlockFace side : SIDES) {
			Batch batch = pending.get(pos.offset(side.getModX(), side.getModY(), side.getModZ()));
			// The first pending neighbour in SIDES order decides the batch. The result is false
			// when record() refuses the block, for example air or fire.
			if (batch != null) return record(batch, block);
		}
		return false;
	}

	/** Remembers a block burnt inside a damaged zone so it is healed as well. */
	void burnt(Block block) {
		if (!plugin.settings().healBurnt()) return;
		Pos pos = Pos.of(block);
		if (pending.containsKey(pos)) return; // already waiting to be healed
		Zone zone = zoneAt(pos); // only burnt blocks inside a damaged zone
		if (zone == null) return;
		long now = now();
		// A new fire batch once the current one has begun healing.
		if (zone.fireBatch == null || zone.fireBatch.started()) {
			zone.fireBatch = new Batch(now + plugin.settings().delayTicks(), zone);
			zone.batches.add(zone.fireBatch);
			batches.add(zone.fireBatch);
		}
		record(zone.fireBatch, block);
		zone.include(pos, now);
	}

	/**
	 * Whether leaves in a zone must not decay: always while the zone is
	 * healing, otherwise only if they are still supported after a tick.
	 */
	boolean keepLeaves(Block block) {
		Zone zone = zoneAt(Pos.of(block));
		if (zone == null) return false;
		if (zone.healing()) return true;
		// Ticking the block first lets its state reflect its neighbours now. A distance of 7 means
		// no log is in reach, and only such leaves are allowed to decay.
		block.tick();
		return !(block.getBlockData() instanceof Leaves leaves) || leaves.getDistance() < 7;
	}

	/** Whether an item spawning here is a drop of a block destroyed this tick. */
	boolean swallowsDrop(Location at) {
		// Contents dropped on purpose are kept.
		return !spilling && !droplessThisTick.isEmpty()
				&& droplessThisTick.contains(Pos.of(at.getBlock()));
	}

	boolean isPending(Block block) {
		return pending.containsKey(Pos.of(block));
	}

	private Zone zoneAt(Pos pos) {
		for (Zone zone : zones) {
			if (zone.contains(pos)) return zone;
		}
		return null;
	}

	/**
	 * Snapshots the block into the batch and empties the live block.
	 * Returns whether the block was recorded.
	 */
	private boolean record(Batch batch, Block block) {
		Pos pos = Pos.of(block);
		if (pending.containsKey(pos)) return false; // already in another batch
		if (block.getType().isAir() || Tag.FIRE.isTagged(block.getType())) return false; // air and fire are not restored
		BlockState snapshot = block.getState();
		if (snapshot.getBlockData() instanceof Leaves leaves && !leaves.isPersistent()) {
			leaves.setDistance(1); // restored leaves must not decay straight away
			snapshot.setBlockData(leaves);
		}
		// When contents are not restored, they are spilled as items now and cleared from the
		// snapshot. Otherwise the snapshot keeps them. Either way the live block is emptied below,
		// so the items exist only once.
		if (!plugin.settings().restoreContents()) {
			spill(block);
			emptySnapshot(snapshot); // the restored block comes back empty
		}
		batch.add(snapshot);
		pending.put(pos, batch);
		// getState(false) gives the live state rather than a copy, so clearing it empties the
		// block in the world before the explosion collects drops.
		empty(block.getState(false)); // so the explosion drops nothing from it
		return true;
	}

	/** Drops the contents of the block's container at its center. */
	private void spill(Block block) {
		List<ItemStack> loose = new ArrayList<>();
		// A chest is read through getBlockInventory, which covers only this half of a double
		// chest. Other inventory holders give their whole inventory, and campfires give their
		// cooking slots.
		switch (block.getState(false)) {
			case Chest chest -> loose.addAll(Arrays.asList(chest.getBlockInventory().getContents()));
			case TileStateInventoryHolder holder -> loose.addAll(Arrays.asList(holder.getInventory().getContents()));
			case Campfire campfire -> {
				for (int i = 0; i < campfire.getSize(); i++) loose.add(campfire.getItem(i));
			}
			default -> {}
		}
		Location at = block.getLocation().toCenterLocation();
		// With spilling set, swallowsDrop keeps these items even at positions already in
		// droplessThisTick. The finally block resets the flag even if a drop throws.
		spilling = true;
		try {
			for (ItemStack piece : loose) {
				if (piece == null || piece.isEmpty()) continue;
				block.getWorld().dropItemNaturally(at, piece.clone());
			}
		} finally {
			spilling = false;
		}
	}

	/**
	 * Empties the inventory of a snapshot and the block states that show
	 * its contents.
	 */
	private static void emptySnapshot(BlockState snapshot) {
		switch (snapshot) {
			case TileStateInventoryHolder holder -> holder.getSnapshotInventory().clear();
			case Campfire campfire -> {
				for (int i = 0; i < campfire.getSize(); i++) campfire.setItem(i, null);
			}
			default -> {}
		}
		// Shown contents are part of the block data.
		String state = switch (snapshot.getType()) {
			case LECTERN -> "[has_book=false]";
			case JUKEBOX -> "[has_record=false]";
			case BREWING_STAND -> "[has_bottle_0=false,has_bottle_1=false,has_bottle_2=false]";
			case CHISELED_BOOKSHELF -> "[slot_0_occupied=false,slot_1_occupied=false,slot_2_occupied=false,"
					+ "slot_3_occupied=false,slot_4_occupied=false,slot_5_occupied=false]";
			default -> null;
		};
		// merge overlays only the listed properties, so the rest of the snapshot's block data
		// survives; for example, a lectern keeps its facing and only has_book turns false.
		if (state != null) {
			snapshot.setBlockData(snapshot.getBlockData()
					.merge(Bukkit.createBlockData(snapshot.getType(), state)));
		}
	}

	/** Clears the contents of the live block. */
	private static void empty(BlockState live) {
		switch (live) {
			case Chest chest -> chest.getBlockInventory().clear();
			case TileStateInventoryHolder holder -> holder.getInventory().clear();
			case Campfire campfire -> {
				for (int i = 0; i < campfire.getSize(); i++) campfire.setItem(i, null);
			}
			case BrushableBlock brushable -> brushable.setItem(null);
			default -> {}
		}
	}

	// Places the next block of every batch that is due.
	private void tick() {
		// Clearing here limits drop swallowing to the tick of the explosion, since the item spawns
		// it causes happen before the next run.
		droplessThisTick.clear();
		long now = now();
		var it = batches.iterator();
		while (it.hasNext()) {
			Batch batch = it.next();
			if (now < batch.nextTick) continue;
			// The fire wait applies only before the queue is built. Once placement has begun,
			// healing goes on even if fire returns.
			if (!batch.started() && batch.zone.burning(now)) {
				// Fire still burns in the zone: wait another delay.
				batch.nextTick = now + plugin.settings().delayTicks();
				continue;
			}
			rebuildNext(batch);
			// The next placement is spaced by ticksPerBlock even when rebuildNext placed nothing;
			// with 3 ticks per block, a 60-block batch takes 180 ticks after its delay.
			batch.nextTick = now + plugin.settings().ticksPerBlock();
			if (batch.done()) it.remove();
		}
		zones.removeIf(zone -> zone.expired(now));
	}

	/**
	 * Places the first queued block that is free and not blocked by an
	 * entity; blocks whose spot has been taken are dropped as items.
	 */
	private void rebuildNext(Batch batch) {
		ArrayDeque<BlockState> queue = batch.queue();
		// The loop is bounded by the starting size, so each queued block is looked at once per
		// call; a block pushed back because of an entity is not retried in the same call.
		for (int tries = queue.size(); tries > 0; tries--) {
			BlockState state = queue.pollFirst();
			if (!free(state.getBlock())) {
				// Something that is not free now fills the spot, so the snapshot is released from
				// pending and given back as items instead.
				forget(state, batch); // its spot has been taken
				dropInstead(state);
				continue;
			}
			if (occupied(state)) {
				queue.addLast(state); // an entity stands there
				continue;
			}
			place(state);
			forget(state, batch);
			return;
		}
		// Every remaining block is blocked by an entity: try again next time.
	}

	/** Restores every pending block at once. */
	void healAll() {
		// Entities are not checked here: every free spot is filled, even if a mob stands in it.
		for (Batch batch : batches) {
			ArrayDeque<BlockState> queue = batch.queue();
			while (!queue.isEmpty()) {
				BlockState state = queue.pollFirst();
				if (free(state.getBlock())) place(state);
				else dropInstead(state);
			}
		}
		batches.clear();
		pending.clear();
		zones.clear();
	}

	private void forget(BlockState state, Batch batch) {
		// The two-argument remove clears the entry only while it still maps to this batch.
		pending.remove(Pos.of(state.getBlock()), batch);
	}

	/** Air, liquids, replaceable blocks and fire may be overwritten. */
	private static boolean free(Block block) {
		return block.isEmpty() || block.isLiquid()
				|| block.isReplaceable() || Tag.FIRE.isTagged(block.getType());
	}

	/** Whether a living entity other than a spectator is in the way of a solid block. */
	private static boolean occupied(BlockState state) {
		if (!state.getType().isSolid()) return false; // non-solid blocks trap no one
		return !state.getWorld().getNearbyEntities(BoundingBox.of(state.getBlock()), entity ->
				entity instanceof LivingEntity
						&& !(entity instanceof Player player
						&& player.getGameMode() == GameMode.SPECTATOR)).isEmpty();
	}

	private static void place(BlockState state) {
		// force=true sets the block even if its type changed meanwhile, and applyPhysics=true lets
		// neighbours react to the restored block.
		state.update(true, true);
		Block block = state.getBlock();
		Location center = block.getLocation().toCenterLocation();
		block.getWorld().playSound(center, state.getBlockData().getSoundGroup().getPlaceSound(),
				0.5f, 1.0f);
	}

	/** Drops a block that can't be placed back, with its snapshot contents. */
	private static void dropInstead(BlockState state) {
		Location at = state.getLocation().toCenterLocation();
		World world = state.getWorld();
		// getPlacementMaterial gives the material a player would place for this block data, for
		// example a torch for a wall torch.
		Material item = state.getBlockData().getPlacementMaterial();
		if (item.isItem() && !item.isAir()) world.dropItemNaturally(at, new ItemStack(item));
		if (state instanceof TileStateInventoryHolder holder) {
			for (ItemStack piece : holder.getSnapshotInventory().getContents()) {
				if (piece != null && !piece.isEmpty()) world.dropItemNaturally(at, piece);
			}
		}
		if (state instanceof Campfire campfire) {
			for (int i = 0; i < campfire.getSize(); i++) {
				ItemStack piece = campfire.getItem(i);
				if (piece != null && !piece.isEmpty()) world.dropItemNaturally(at, piece);
			}
		}
	}
}

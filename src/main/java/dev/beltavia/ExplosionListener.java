/*
 * Turns server events into calls on the Healer, and cancels or trims side effects that would
 * disturb damage awaiting repair, using the Healer's pending set and zones. Explosions and burns
 * feed blocks in. Blocks that break next to pending blocks are recorded without drops. Item
 * spawns, leaf decay, falling blocks and hanging entities are suppressed when they touch pending
 * positions or come from healed sources. Every handler runs at HIGHEST priority and skips
 * cancelled events, so it sees the final block list and outcome.
 */
package dev.beltavia;

import com.destroystokyo.paper.event.block.BlockDestroyEvent;

import org.bukkit.ExplosionResult;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Hanging;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;

/**
 * Reports explosions and burnt blocks to the {@link Healer}, and keeps
 * drops, falling blocks, leaf decay and hanging entities from disturbing
 * the damage that is waiting to be healed.
 */
final class ExplosionListener implements Listener {

	private final BeltaVia plugin;
	private final Healer healer;

	ExplosionListener(BeltaVia plugin, Healer healer) {
		this.plugin = plugin;
		this.healer = healer;
	}

	/** Whether this source's explosions should be healed at all. */
	private boolean heals(Entity source) {
		Settings settings = plugin.settings();
		return settings.healsIn(source.getWorld()) && settings.heals(source);
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onExplode(EntityExplodeEvent event) {
		// Only explosions whose result destroys blocks are recorded; with other results the blocks
		// stay in place, so there is nothing to heal.
		ExplosionResult result = event.getExplosionResult();
		if (result != ExplosionResult.DESTROY
				&& result != ExplosionResult.DESTROY_WITH_DECAY) {
			return;
		}
		if (!heals(event.getEntity())) return;
		healer.explosion(event.getLocation(), event.blockList());
		// The yield is set to zero because the recorded blocks will come back, so nothing of them
		// should drop.
		event.setYield(0);
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onItemSpawn(ItemSpawnEvent event) {
		// This runs after onExplode in the same tick. Drops at positions the explosion recorded
		// are cancelled; droplessThisTick is cleared at the start of every Healer tick, so this
		// only works within that tick.
		if (healer.swallowsDrop(event.getLocation())) {
			event.setCancelled(true);
		}
	}

	/** Blocks that break because a pending neighbour is gone are recorded instead of dropping. */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onDestroy(BlockDestroyEvent event) {
		if (!plugin.settings().healsIn(event.getBlock().getWorld())) return;
		// attached() may also record the block into a neighbour's batch, so it is restored
		// together with the block it depended on.
		if (healer.attached(event.getBlock())) event.setWillDrop(false);
	}

	/** Records blocks burnt inside a damaged zone so they are healed too. */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBurn(BlockBurnEvent event) {
		if (!plugin.settings().healsIn(event.getBlock().getWorld())) return;
		healer.burnt(event.getBlock());
	}

	/** Keeps leaves in a damaged zone from decaying. */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onDecay(LeavesDecayEvent event) {
		if (!plugin.settings().healsIn(event.getBlock().getWorld())) return;
		if (healer.keepLeaves(event.getBlock())) event.setCancelled(true);
	}

	/** Keeps a block from starting to fall while the block below it is waiting to be healed. */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onFall(EntityChangeBlockEvent event) {
		if (!(event.getEntity() instanceof FallingBlock)) return;
		Block block = event.getBlock();
		if (block.getType().isAir()) return; // a landing, not a block starting to fall
		// A gravity block above a pending spot stays where it is, so the restored block below
		// finds it there.
		if (healer.isPending(block.getRelative(BlockFace.DOWN))) {
			event.setCancelled(true);
		}
	}

	/** Keeps paintings and item frames from breaking through healed explosions or lost support. */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onHangingBreak(HangingBreakEvent event) {
		Hanging hanging = event.getEntity();
		switch (event.getCause()) {
			case EXPLOSION -> {
				if (event instanceof HangingBreakByEntityEvent byEntity
						&& byEntity.getRemover() != null
						&& heals(byEntity.getRemover())) {
					event.setCancelled(true);
				}
			}
			case PHYSICS, OBSTRUCTION -> {
				// The support block is found by stepping from the hanging entity's own block
				// toward its attached face; while that block is pending, the entity is spared
				// until the block returns.
				Block supportedBy = hanging.getLocation().getBlock()
						.getRelative(hanging.getAttachedFace());
				if (healer.isPending(supportedBy)) event.setCancelled(true);
			}
			default -> {}
		}
	}

	/** Protects paintings and item frames from damage by healed explosion sources. */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onHangingDamage(EntityDamageByEntityEvent event) {
		if (!(event.getEntity() instanceof Hanging)) return;
		if (heals(event.getDamager())) event.setCancelled(true);
	}
}

/*
 * Collects block snapshots for one healing batch and hands them out in healing order. Snapshots go
 * into an unsorted list until queue() is first called. That call sorts them once and fixes the
 * order; after it, add() appends to the end of the queue without sorting. done() turns true only
 * once that queue has drained.
 */
package dev.beltavia;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.block.BlockState;

/** Blocks wrecked by one explosion, healed together after one delay. */
final class Batch {

	/** The zone this batch heals damage for. */
	final Zone zone;

	/** Gathered during the explosion, sorted when healing starts. */
	private final List<BlockState> destroyed = new ArrayList<>();
	/** The healing order, built once, when the delay runs out. */
	private ArrayDeque<BlockState> queue;
	/** The tick at which the next block may be placed. */
	long nextTick;

	Batch(long startTick, Zone zone) {
		this.nextTick = startTick;
		this.zone = zone;
	}

	void add(BlockState state) {
		if (queue == null) destroyed.add(state);
		else queue.addLast(state);
	}

	/** Whether placement has begun (the delay has run out for it). */
	boolean started() {
		return queue != null;
	}

	/** The healing order: solid blocks first, each group from the ground up. */
	ArrayDeque<BlockState> queue() {
		if (queue == null) {
			// The list is reversed first, so the stable sort keeps later-recorded blocks ahead of
			// earlier ones when solidity and height are equal.
			List<BlockState> order = new ArrayList<>(destroyed.reversed());
			order.sort(Comparator.comparing((BlockState s) -> !s.getType().isSolid())
					.thenComparingInt(BlockState::getY));
			queue = new ArrayDeque<>(order);
			destroyed.clear();
		}
		return queue;
	}

	boolean done() {
		return queue != null && queue.isEmpty();
	}
}

/* Stand-in for the Paper server API: a scheduled task, which can be cancelled. */
package org.bukkit.scheduler;

/** A repeating task. */
public final class BukkitTask {

	final Runnable task;
	final long period;
	long next;
	boolean cancelled;

	BukkitTask(Runnable task, long next, long period) {
		this.task = task;
		this.next = next;
		this.period = period;
	}

	public void cancel() { cancelled = true; }
}

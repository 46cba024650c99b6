/* Stand-in for the Paper server API: runs plug-in tasks on the server's ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** The server's task list. */
public final class BukkitScheduler {

	private final List<BukkitTask> tasks = new ArrayList<>();

	/** Runs the task after delay ticks, then every period ticks. */
	public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		BukkitTask timer = new BukkitTask(task, Bukkit.getCurrentTick() + delay, period);
		tasks.add(timer);
		return timer;
	}

	/** Host side: runs the tasks that are due at this tick. */
	public void runDue(long tick) {
		tasks.removeIf(t -> t.cancelled);
		for (BukkitTask t : List.copyOf(tasks)) {
			if (t.cancelled || tick < t.next) continue;
			t.next = tick + t.period;
			t.task.run();
		}
	}
}

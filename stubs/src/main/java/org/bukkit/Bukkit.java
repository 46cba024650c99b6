/* Stand-in for the Paper server API: the server's static entry point, holding its worlds, plug-ins, scheduler and clock. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.data.BlockData;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The one stand-in server. */
public final class Bukkit {

	private static final Map<UUID, World> worlds = new HashMap<>();
	private static final PluginManager pluginManager = new PluginManager();
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	private static int currentTick;

	/** Host side: a new world of air. */
	public static World createWorld(String name) {
		World world = new World(name);
		worlds.put(world.getUID(), world);
		return world;
	}

	public static World getWorld(UUID id) { return worlds.get(id); }

	public static PluginManager getPluginManager() { return pluginManager; }

	public static BukkitScheduler getScheduler() { return scheduler; }

	public static int getCurrentTick() { return currentTick; }

	/** Host side: advances the clock one tick and runs the tasks that are due. */
	public static void tick() {
		currentTick++;
		scheduler.runDue(currentTick);
	}

	/** The material's block data with the properties given as "[key=value,…]". */
	public static BlockData createBlockData(Material material, String properties) {
		BlockData data = material.createBlockData();
		for (String pair : properties.replaceAll("[\\[\\] ]", "").split(",")) {
			data.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return data;
	}
}

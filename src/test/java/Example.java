/*
 * The example: runs the built jar in the stand-in server through a creeper's blast and prints the
 * blocks before, right after and once healed.
 */
import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs the plug-in once through an explosion. */
public final class Example {

	public static void main(String[] args) throws Exception {
		PluginManager manager = Bukkit.getPluginManager();
		// Loads the packaged jar, so the example needs the jar built first; target/plugins is
		// passed as the parent folder of the plug-in's own data folder.
		JavaPlugin plugin = manager.loadPlugin(new File("target/beltavia-1.0.jar"), new File("target/plugins"));
		manager.enablePlugin(plugin);
		World world = Bukkit.createWorld("world");
		List<Block> blocks = List.of(world.getBlockAt(0, 64, 0), world.getBlockAt(1, 64, 0),
				world.getBlockAt(0, 65, 0), world.getBlockAt(1, 65, 0));
		Material[] types = {Material.STONE, Material.OAK_PLANKS, Material.CHEST, Material.TORCH};
		// Types are set by index, so the two lists must keep the same order: stone and planks on
		// the bottom row, the chest above the stone and the torch above the planks.
		for (int i = 0; i < types.length; i++) blocks.get(i).setType(types[i]);
		((Chest) blocks.get(2).getState(false)).getBlockInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
		print("before the blast", blocks);
		// The creeper stands at x 2.5, beside the wall; explode removes it, fires the event and
		// then breaks whatever blocks the event still lists.
		world.explode(new LivingEntity(EntityType.CREEPER, new Location(world, 2.5, 64, 0.5)), blocks);
		// explode has removed the creeper, so every entity counted here is a dropped item.
		print("right after it (" + world.entities.size() + " items dropped)", blocks);
		int ticks = 0;
		// The 2000-tick cap ends the loop even if a block never comes back.
		while (ticks < 2000 && blocks.stream().anyMatch(Block::isEmpty)) {
			Bukkit.tick();
			ticks++;
		}
		print("healed after " + ticks + " ticks", blocks);
		manager.disablePlugin(plugin);
	}

	private static void print(String when, List<Block> blocks) {
		System.out.println(when + ":");
		for (Block block : blocks) {
			// getState() returns a snapshot; the chest's first slot shows whether its diamonds
			// came back with it.
			System.out.println("  " + block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType()
					+ (block.getState() instanceof Chest chest ? " " + chest.getBlockInventory().getItem(0) : ""));
		}
	}
}

/*
 * Stand-in for the Paper server API: a world with the live state of each block that is not air, its
 * entities and the sounds played. explode and dropItemNaturally fire their events and act on them.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

/** One world of the stand-in server. */
public final class World {

	private final String name;
	private final UUID id = UUID.randomUUID();
	private final Map<List<Integer>, BlockState> blocks = new HashMap<>();
	/** Host side: the entities in the world, dropped items among them. */
	public final List<Entity> entities = new ArrayList<>();
	/** Host side: the sounds played, in order. */
	public final List<String> sounds = new ArrayList<>();

	World(String name) { this.name = name; }

	public String getName() { return name; }

	public UUID getUID() { return id; }

	public int getMinHeight() { return -64; }

	public int getMaxHeight() { return 320; }

	/** Every chunk of the stand-in is loaded. */
	public boolean isChunkLoaded(int x, int z) { return true; }

	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

	private static List<Integer> key(Block block) { return List.of(block.getX(), block.getY(), block.getZ()); }

	/** Host side: the live state at the block, or null where there is air. */
	public BlockState liveState(Block block) { return blocks.get(key(block)); }

	/** Host side: makes the state the block's live state; air removes the block. */
	public void store(BlockState state) {
		if (state.getType().isAir()) blocks.remove(key(state.getBlock()));
		else blocks.put(key(state.getBlock()), state);
	}

	public Collection<Entity> getNearbyEntities(BoundingBox box, Predicate<Entity> filter) {
		return entities.stream().filter(e -> box.contains(e.getLocation()) && filter.test(e)).toList();
	}

	/** Spawns the item unless a listener cancels its ItemSpawnEvent. */
	public Item dropItemNaturally(Location at, ItemStack stack) {
		Item item = new Item(at, stack);
		ItemSpawnEvent event = new ItemSpawnEvent(item);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) item.remove();
		return item;
	}

	public void playSound(Location at, String sound, float volume, float pitch) { sounds.add(sound); }

	/** Host side: the source explodes; unless its event is cancelled, each block breaks with the yield. */
	public EntityExplodeEvent explode(Entity source, List<Block> blocks) {
		source.remove();
		EntityExplodeEvent event = new EntityExplodeEvent(source, source.getLocation(),
				new ArrayList<>(blocks), 1, ExplosionResult.DESTROY);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			for (Block block : event.blockList()) block.breakNaturally(event.getYield());
		}
		return event;
	}
}

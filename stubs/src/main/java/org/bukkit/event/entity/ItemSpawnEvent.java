/* Stand-in for the Paper server API: an item is about to appear in the world. */
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;

/** An item spawns. */
public final class ItemSpawnEvent extends Event {

	private final Item item;

	public ItemSpawnEvent(Item item) { this.item = item; }

	public Item getEntity() { return item; }

	public Location getLocation() { return item.getLocation(); }
}

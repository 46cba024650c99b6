/* Stand-in for the Paper server API: an item lying in the world. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** A dropped item. */
public final class Item extends Entity {

	private final ItemStack stack;

	public Item(Location location, ItemStack stack) {
		super(EntityType.ITEM, location);
		this.stack = stack;
	}

	public ItemStack getItemStack() { return stack; }
}

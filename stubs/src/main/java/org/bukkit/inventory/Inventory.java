/* Stand-in for the Paper server API: a view on the item slots of a block state. */
package org.bukkit.inventory;

import java.util.Arrays;

/** Item slots. */
public final class Inventory {

	private final ItemStack[] slots;

	public Inventory(ItemStack[] slots) { this.slots = slots; }

	public ItemStack[] getContents() { return slots.clone(); }

	public ItemStack getItem(int slot) { return slots[slot]; }

	public void setItem(int slot, ItemStack item) { slots[slot] = item; }

	public void clear() { Arrays.fill(slots, null); }
}

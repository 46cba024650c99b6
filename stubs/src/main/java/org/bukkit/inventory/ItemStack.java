/* Stand-in for the Paper server API: a stack of items of one type. */
package org.bukkit.inventory;

import org.bukkit.Material;

/** Items of one type. */
public record ItemStack(Material type, int amount) {

	public ItemStack(Material type) { this(type, 1); }

	public boolean isEmpty() { return type.isAir() || amount <= 0; }

	@Override
	public ItemStack clone() { return new ItemStack(type, amount); }
}

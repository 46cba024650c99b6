/* Stand-in for the Paper server API: the kinds of entities the plug-in and its runs meet. */
package org.bukkit.entity;

/** A kind of entity. */
public enum EntityType {
	CREEPER, PLAYER, TNT, TNT_MINECART, FIREBALL, WITHER, WITHER_SKULL, END_CRYSTAL, FALLING_BLOCK, PAINTING, ITEM
}

/* Stand-in for the Paper server API: a mob or a player. */
package org.bukkit.entity;

import org.bukkit.Location;

/** An entity that lives. */
public class LivingEntity extends Entity {

	public LivingEntity(EntityType type, Location location) { super(type, location); }
}

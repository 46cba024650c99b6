/* Stand-in for the Paper server API: an entity, which joins the world of its location when made. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/** Something in a world that is not a block. */
public class Entity {

	private final EntityType type;
	private final Location location;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
		location.world().entities.add(this);
	}

	public EntityType getType() { return type; }

	public Location getLocation() { return location; }

	public World getWorld() { return location.world(); }

	public void remove() { getWorld().entities.remove(this); }
}

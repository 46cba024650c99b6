/* Stand-in for the Paper server API: one entity damages another. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** An entity is damaged by another. */
public final class EntityDamageByEntityEvent extends Event {

	private final Entity damager;
	private final Entity entity;

	public EntityDamageByEntityEvent(Entity damager, Entity entity) {
		this.damager = damager;
		this.entity = entity;
	}

	public Entity getDamager() { return damager; }

	public Entity getEntity() { return entity; }
}

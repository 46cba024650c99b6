/* Stand-in for the Paper server API: a painting or item frame is broken by an entity. */
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Hanging;

/** A hanging entity breaks through another entity. */
public final class HangingBreakByEntityEvent extends HangingBreakEvent {

	private final Entity remover;

	public HangingBreakByEntityEvent(Hanging hanging, Entity remover, RemoveCause cause) {
		super(hanging, cause);
		this.remover = remover;
	}

	public Entity getRemover() { return remover; }
}

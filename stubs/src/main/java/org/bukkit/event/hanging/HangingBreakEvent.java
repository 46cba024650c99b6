/* Stand-in for the Paper server API: a painting or item frame is about to break, and why. */
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;

/** A hanging entity breaks. */
public class HangingBreakEvent extends Event {

	/** Why a hanging entity breaks. */
	public enum RemoveCause { EXPLOSION, OBSTRUCTION, PHYSICS }

	private final Hanging hanging;
	private final RemoveCause cause;

	public HangingBreakEvent(Hanging hanging, RemoveCause cause) {
		this.hanging = hanging;
		this.cause = cause;
	}

	public Hanging getEntity() { return hanging; }

	public RemoveCause getCause() { return cause; }
}

/* Stand-in for the Paper server API: the base of events; every event of the stand-in can be cancelled. */
package org.bukkit.event;

/** Something the server tells its listeners. */
public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancel) { cancelled = cancel; }
}

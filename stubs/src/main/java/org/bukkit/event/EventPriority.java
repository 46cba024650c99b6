/* Stand-in for the Paper server API: the order in which handlers see an event, lowest first. */
package org.bukkit.event;

/** When a handler runs. */
public enum EventPriority { NORMAL, HIGHEST }

/* Stand-in for the Paper server API: a sound, known by its key. */
package org.bukkit;

/** A sound the world can play. */
public record Sound(String key) {}

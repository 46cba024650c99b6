/* Stand-in for the Paper server API: what an explosion does to the blocks it lists. */
package org.bukkit;

/** The outcome of an explosion for its blocks. */
public enum ExplosionResult { KEEP, DESTROY, DESTROY_WITH_DECAY }

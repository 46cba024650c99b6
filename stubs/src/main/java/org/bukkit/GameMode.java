/* Stand-in for the Paper server API: a player's game mode. */
package org.bukkit;

/** How a player takes part in the world. */
public enum GameMode { SURVIVAL, SPECTATOR }

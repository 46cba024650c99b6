/* Stand-in for the Paper server API: a player and the game mode it is in. */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;

/** A player. */
public final class Player extends LivingEntity {

	private GameMode gameMode = GameMode.SURVIVAL;

	public Player(Location location) { super(EntityType.PLAYER, location); }

	public GameMode getGameMode() { return gameMode; }

	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
}

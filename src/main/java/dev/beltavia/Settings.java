/*
 * Reads config.yml into a record and answers which worlds and explosion sources are healed. load
 * converts seconds to ticks and fills in defaults. The listener asks healsIn and heals for every
 * event.
 */
package dev.beltavia;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;

/** The settings of config.yml, loaded once. */
record Settings(
		Set<String> worlds,
		boolean creeper,
		boolean tnt,
		boolean playerTnt,
		boolean ghastFireball,
		boolean wither,
		boolean endCrystal,
		long delayTicks,
		long ticksPerBlock,
		boolean healBurnt,
		boolean restoreContents
) {

	static Settings load(FileConfiguration config) {
		Set<String> worlds = new HashSet<>();
		for (String name : config.getStringList("worlds")) {
			worlds.add(name.toLowerCase()); // world names match case-insensitively
		}
		// Seconds become ticks at 20 per second and are rounded, so the default 30.0 gives 600 and
		// 2.51 gives 50. ticks-per-block is raised to at least 1, so placements are always at
		// least one tick apart.
		return new Settings(
				worlds,
				config.getBoolean("heal.creeper", true),
				config.getBoolean("heal.tnt", false),
				config.getBoolean("heal.player-tnt", true),
				config.getBoolean("heal.ghast-fireball", false),
				config.getBoolean("heal.wither", false),
				config.getBoolean("heal.end-crystal", false),
				// No negative delay.
				Math.max(0, Math.round(config.getDouble("delay-seconds", 30.0) * 20.0)),
				Math.max(1, config.getLong("ticks-per-block", 3)),
				config.getBoolean("heal-burnt-blocks", true),
				config.getBoolean("restore-container-contents", true)
		);
	}

	/** Healing only happens in these worlds. */
	boolean healsIn(World world) {
		return worlds.contains(world.getName().toLowerCase());
	}

	/** Whether this explosion source is healed at all. */
	boolean heals(Entity source) {
		return switch (source.getType()) {
			case CREEPER -> creeper;
			// TNT lit by a player is only healed when player-tnt is on.
			case TNT -> tnt && (playerTnt || !(((TNTPrimed) source).getSource() instanceof Player));
			case TNT_MINECART -> tnt;
			case FIREBALL -> ghastFireball;
			case WITHER, WITHER_SKULL -> wither;
			case END_CRYSTAL -> endCrystal;
			default -> false;
		};
	}
}

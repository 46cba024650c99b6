/*
 * The plug-in's main class, which the server creates from plugin.yml. onEnable writes the default
 * config.yml if there is none, loads the Settings, starts the Healer's tick and registers the
 * ExplosionListener; onDisable stops the Healer, which puts back everything still pending.
 */
package dev.beltavia;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Heals explosion damage over time. */
public final class BeltaVia extends JavaPlugin {

	private Settings settings;
	private Healer healer;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		settings = Settings.load(getConfig());
		healer = new Healer(this);
		healer.start();
		Bukkit.getPluginManager().registerEvents(new ExplosionListener(this, healer), this);
	}

	@Override
	public void onDisable() {
		if (healer != null) healer.stop();
	}

	Settings settings() {
		return settings;
	}
}

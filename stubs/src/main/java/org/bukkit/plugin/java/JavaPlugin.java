/* Stand-in for the Paper server API: the base of a plug-in's main class, with its data folder and config.yml. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;

/** A plug-in. */
public abstract class JavaPlugin {

	private File dataFolder;
	private FileConfiguration config;

	/** Host side: called by the plugin manager when it loads the plug-in. */
	public void init(File dataFolder) { this.dataFolder = dataFolder; }

	public void onEnable() {}

	public void onDisable() {}

	/** Copies the config.yml bundled with the plug-in into its data folder, unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The data folder's config.yml, read on first use. */
	public FileConfiguration getConfig() {
		if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}
}

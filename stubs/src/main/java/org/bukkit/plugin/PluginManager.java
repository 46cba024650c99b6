/*
 * Stand-in for the Paper server API: loads plug-ins by their plugin.yml, enables and disables them,
 * and calls each @EventHandler method for the events of its parameter type, by priority.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The server's plug-ins and their event handlers. */
public final class PluginManager {

	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler info) {}

	private final List<Handler> handlers = new ArrayList<>();

	/** Host side: creates the main class of a plug-in jar or classes folder; its data folder lies in the given one. */
	public JavaPlugin loadPlugin(File file, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
				.getConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) { plugin.onEnable(); }

	/** Calls onDisable, then drops the plug-in's handlers. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		handlers.removeIf(h -> h.plugin() == plugin);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if (info == null) continue;
			method.setAccessible(true);
			handlers.add(new Handler(plugin, listener, method, info));
		}
		handlers.sort(Comparator.comparing(h -> h.info().priority()));
	}

	public void callEvent(Event event) {
		for (Handler h : List.copyOf(handlers)) {
			if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
			if (h.info().ignoreCancelled() && event.isCancelled()) continue;
			try {
				h.method().invoke(h.listener(), event);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e.getCause());
			}
		}
	}
}

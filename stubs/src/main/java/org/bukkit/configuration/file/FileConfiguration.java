/* Stand-in for the Paper server API: a YAML file's settings, read through SnakeYAML and looked up by dotted path. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Settings read from a file. */
public class FileConfiguration {

	private final Object root;

	public FileConfiguration(File file) {
		try (Reader in = new FileReader(file)) {
			root = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
		return value;
	}

	public List<String> getStringList(String path) {
		return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
	}

	public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

	public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

	public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }
}

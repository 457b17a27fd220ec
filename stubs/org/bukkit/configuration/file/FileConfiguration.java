// Stand-in for the Minecraft server: a plugin's YAML config with top-level keys, its values over its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> defaults, values = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(InputStream defaults, File file) {
		this.defaults = new Yaml().load(defaults);
		try {
			if (file.exists()) {
				values.putAll(new Yaml().load(Files.readString(file.toPath())));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Options and config are one here; copyDefaults(true) makes save write the defaults too.
	 */
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	private Object get(String path) {
		// Keys are matched whole, so a dotted path finds no nested value, unlike Bukkit, which
		// reads dots as section separators.
		return values.getOrDefault(path, defaults.get(path));
	}

	public void save(File file) {
		Map<String, Object> all = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
		all.putAll(values);
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml().dump(all));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

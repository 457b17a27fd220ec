// Stand-in for the Minecraft server: a plugin's base class. Its config is ready in the constructor: the
// bundled config.yml gives the defaults, plugins/NAME/config.yml the values, and saveConfig writes them back.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	private final File configFile = new File("plugins/" + Bukkit.getServer().description.get("name"), "config.yml");
	private final FileConfiguration config = new FileConfiguration(getClass().getResourceAsStream("/config.yml"), configFile);

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		config.save(configFile);
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}

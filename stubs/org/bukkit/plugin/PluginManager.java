// Stand-in for the Minecraft server: holds the one plugin, whose commands run while it is enabled.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	public JavaPlugin enabled; // null once disabled

	public void disablePlugin(JavaPlugin plugin) {
		// Ignores the argument and calls no onDisable, unlike Bukkit.
		enabled = null;
	}
}

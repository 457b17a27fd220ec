// Stand-in for the Minecraft server: the Bukkit entry point, only the members the plugin calls.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static List<Player> getOnlinePlayers() {
		return server.players;
	}

	public static void broadcastMessage(String message) { // to every online player and the console
		for (Player player : server.players) {
			player.sendMessage(message);
		}
		server.print(message);
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}
}

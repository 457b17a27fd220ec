// Stand-in for the Minecraft server: Bukkit's colours, printed as the served bungeecord-chat prints them.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only four of Bukkit's colours exist here.
	 */
	GREEN, AQUA, RED, LIGHT_PURPLE;

	public String toString() {
		return net.md_5.bungee.api.ChatColor.valueOf(name()).toString();
	}
}

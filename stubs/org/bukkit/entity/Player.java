// Stand-in for the Minecraft server: an online player, who holds exactly the permissions given on joining.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final List<String> permissions;

	public Player(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(name + ": " + message);
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void kickPlayer(String reason) { // leaves the online list
		Bukkit.getOnlinePlayers().remove(this);
		Bukkit.getServer().print(name + " was kicked: " + reason);
	}

	public void setBanned(boolean banned) { // a banned name can't join again
		// False is ignored here, while Bukkit's setBanned(false) lifts the ban.
		if (banned) {
			Bukkit.getServer().banned.add(name.toLowerCase());
			Bukkit.getServer().print(name + " was banned");
		}
	}
}

// Stand-in for the Minecraft server: a command of plugin.yml, named as there also when typed by its alias.
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

// Stand-in for the Minecraft server: its players, ban list, scheduler and one plugin. main() is its console:
// it loads and enables the plugin of plugin.yml, then ticks 20 times a second while it takes lines from
// standard input, "join NAME [PERMISSION...]" or "NAME /COMMAND [ARGS...]", where NAME "console" is the
// server console. After the input it runs on until no task is left.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final List<Player> players = new ArrayList<>();
	public final Set<String> banned = new HashSet<>();
	public final List<String> log = new ArrayList<>(); // all that is printed
	public Map<String, Object> description; // plugin.yml
	final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server() {
		Bukkit.server = this;
	}

	public Player getPlayer(String name) {
		for (Player player : players) {
			// Whole display name only; Bukkit's getPlayer also accepts a name prefix.
			if (player.getDisplayName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void print(String line) {
		System.out.println(line);
		log.add(line);
	}

	public void load() throws ReflectiveOperationException { // construct and enable the plugin
		description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		pluginManager.enabled = plugin;
		plugin.onEnable();
	}

	@SuppressWarnings("unchecked")
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length > 1 && words[0].equals("join")) {
			if (banned.contains(words[1].toLowerCase())) {
				print(words[1] + " may not join: banned");
			} else {
				players.add(new Player(words[1], Arrays.asList(words).subList(2, words.length)));
				print(words[1] + " joined");
			}
			return;
		}
		CommandSender sender = words[0].equals("console") ? message -> print("console: " + message) : getPlayer(words[0]);
		if (sender == null || words.length < 2 || !words[1].startsWith("/")) {
			print("not understood: " + line);
			return;
		}
		String label = words[1].substring(1).toLowerCase();
		var commands = (Map<String, Map<String, Object>>) description.get("commands");
		for (var command : commands.entrySet()) {
			List<?> aliases = (List<?>) command.getValue().getOrDefault("aliases", List.of());
			// A disabled plugin's command gives Unknown command here; Bukkit reports the plugin as
			// disabled.
			if (pluginManager.enabled != null && (command.getKey().equals(label) || aliases.contains(label))) {
				if (!pluginManager.enabled.onCommand(sender, new Command(command.getKey()), label, Arrays.copyOfRange(words, 2, words.length))) {
					// Usage is sent as written; Bukkit replaces <command> with the label.
					sender.sendMessage((String) command.getValue().get("usage"));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load();
		Queue<String> lines = new ConcurrentLinkedQueue<>();
		Thread input = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
		input.start();
		while (input.isAlive() || !lines.isEmpty() || server.scheduler.pending()) {
			Thread.sleep(50);
			while (!lines.isEmpty()) {
				server.console(lines.poll());
			}
			server.scheduler.tick();
		}
	}
}

// Stand-in for the Minecraft server: runs tasks on the server's thread once tick() reaches them, 20 ticks a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private record Task(long due, Runnable run) {
	}

	private final Map<Integer, Task> tasks = new TreeMap<>(); // by id, so in the order they were scheduled
	private long now;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// The plugin is ignored, so disabling it leaves its tasks due, unlike Bukkit.
		tasks.put(++lastId, new Task(now + delay, task));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public boolean pending() {
		return !tasks.isEmpty();
	}

	public void tick() { // one tick later, runs the tasks due by then
		now++;
		List<Runnable> due = new ArrayList<>();
		tasks.values().removeIf(task -> task.due <= now && due.add(task.run));
		due.forEach(Runnable::run);
	}
}

package me.velnoza.votekick;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * One vote round against one target at a time; start() clears the shared vote lists and schedules
 * the tally.
 */
public class BanVote {

	public boolean bussy = false;

	static String prefix;
	static int countdown;
	Player target, voter;
	int tally, stats; // ids of the scheduled tasks, for stop()
	/**
	 * Static, so the lists and the prefix and countdown are shared by every BanVote instance.
	 */
	static ArrayList<String> yes = new ArrayList<String>(); // yes votes
	static ArrayList<String> no = new ArrayList<String>(); // no votes

	public void setPrefix(String pre) { // set prefix
		prefix = pre;
	}

	public void setCountdown(int count) { // set countdown
		countdown = count;
	}

	public void reset() { // clear all votes
		yes.clear();
		no.clear();
	}

	/**
	 * Toggles rather than sets, so calling it twice returns to the previous state; callers check
	 * getBussy() first.
	 */
	public void setBussy() { // toggle bussy
		bussy = !bussy;
	}

	public boolean getBussy() { // is bussy?
		return bussy;
	}

	public void setTarget(Player t) { // set vote target
		target = t;
	}

	public void setVoter(Player p) { // set voter
		voter = p;
	}

	/**
	 * Removing from both lists first keeps one entry per voter, so a repeated or changed vote
	 * replaces the earlier one.
	 */
	public void addYes(String player) { // add a yes vote to list
		yes.remove(player);
		no.remove(player);
		yes.add(player);
	}

	public ArrayList<String> getYes() {
		return yes;
	}

	public void addNo(String player) { // add a no vote to list
		yes.remove(player);
		no.remove(player);
		no.add(player);
	}

	public ArrayList<String> getNo() {
		return no;
	}

	public void start(Main main) { // start vote
		reset();

		// Countdown is in seconds; the scheduler counts ticks at 20 per second, e.g. countdown 30
		// gives 600 ticks.
		tally = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() { // After countdown calculate the
																							//votes
			public void run() {
				BanBereken();
				bussy = false;
			}
		}, countdown * 20);

		// Runs 5 seconds before the tally; countdown 30 gives (30-5)*20 = 500 ticks.
		stats = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() { // stats after countdown - 5 sec
			public void run() {
				Bukkit.broadcastMessage(prefix + ChatColor.GREEN + "Ja: " + yes.size() + ChatColor.RED + " Nein: " + no.size());
				Bukkit.broadcastMessage(prefix + ChatColor.AQUA + "5 Sekunden Verbleiben!");
			}
		}, (countdown - 5) * 20);
	}

	public void stop() { // stop vote
		Bukkit.getServer().getScheduler().cancelTask(tally);
		Bukkit.getServer().getScheduler().cancelTask(stats);
		bussy = false;
	}

	/**
	 * A strict yes majority is needed; a tie, including zero votes on both sides, ends the vote
	 * with no ban.
	 */
	private void BanBereken() { // check yes votes vs no votes
		if (yes.size() > no.size()) {
			// The kick runs before setBanned, so the player is removed from the server and then
			// kept out.
			target.kickPlayer(ChatColor.RED + "Du wurdest Vom Server Gebannt: §6Voteban!");
			target.setBanned(true);
			Bukkit.broadcastMessage(prefix + "§b" + "Spieler: " + "§6" + target.getDisplayName() + ChatColor.GREEN
					+ " §7wurde gebannt Grund: §6VoteBan!");
		}
		if (no.size() > yes.size()) {
			Bukkit.broadcastMessage(prefix + ChatColor.LIGHT_PURPLE + "Der Vote wurde abgebrochen! Grund:" + "§4 Nicht Genug Votes!");
		}
		if (yes.size() == no.size()) {
			Bukkit.broadcastMessage(prefix + ChatColor.LIGHT_PURPLE + "Der Vote wurde abgebrochen! Grund:" + "§4 Nicht Genug Votes!");
		}
	}
}

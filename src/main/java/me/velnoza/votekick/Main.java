/*
 * Dispatches the /votekick and /voteban player commands to a KickVote and a BanVote instance, each
 * running at most one vote at a time. Starting a vote marks that instance busy, stores target and
 * starter, and schedules the tally and a status broadcast; while busy, "y"/"ja" and "n"/"nein"
 * record the sender's UUID string on one side. The config prefix and countdown are read twice, in
 * the constructor for the ban vote and in onEnable for the kick vote. The scheduled tally clears
 * the busy flag, which reopens that kind of vote.
 */
package me.velnoza.votekick;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Configures the kick vote; the ban vote is configured separately in the constructor.
	 */
	public void onEnable() {
		kick = new KickVote();	// initialize kick command
		getConfig().options().copyDefaults(true); // save config
		saveConfig();
		prefix = ChatColor.RED + "[" + getConfig().getString("prefix")+ "] ";
		countdown = getConfig().getInt("countdown");
		// The status task runs at (countdown - 5) * 20 ticks, so a countdown below 5 would give it
		// a negative delay; with 30 the status shows at tick 500 and the tally at tick 600.
		if(countdown >= 5){
			kick.setCountdown(countdown);
		}else{
			Bukkit.broadcastMessage(prefix + ChatColor.DARK_RED + "Das Plugin wurde Deaktiviert Grund:");
			Bukkit.broadcastMessage(prefix + ChatColor.DARK_RED + "Mindestens = 5 Sekunden");
			Bukkit.getPluginManager().disablePlugin(this);
		}
		kick.setPrefix(prefix);
	}
	
	/**
	 * Mirrors onEnable but applies the prefix and countdown to the ban vote instead of the kick
	 * vote.
	 */
	public Main(){
		getConfig().options().copyDefaults(true); // save config
		saveConfig();
		prefix = ChatColor.RED + "[" + getConfig().getString("prefix")+ "] ";
		countdown = getConfig().getInt("countdown");
		if(countdown >= 5){
			Ban.setCountdown(countdown);
		}else{
			Bukkit.broadcastMessage(prefix + ChatColor.DARK_RED + "Das Plugin wurde Deaktiviert Grund:");
			Bukkit.broadcastMessage(prefix + ChatColor.DARK_RED + "Mindestens = 5 Sekunden");
			Bukkit.getPluginManager().disablePlugin(this);
		}
		Ban.setPrefix(prefix);
	}
	
	/**
	 * Field initializers run before the constructor body, so Ban already exists when the
	 * constructor calls its setters.
	 */
	BanVote Ban = new BanVote();
	KickVote kick;
	String prefix;
	int countdown;
	
	/**
	 * Every handled branch returns true; only a command name other than the two below reaches the
	 * final false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) { // the console can't vote
			sender.sendMessage(prefix + ChatColor.DARK_RED + "Nur Spieler koennen diesen Befehl nutzen!");
			return true;
		}
		Player p = (Player) sender; // define who sent the command
		
		if (cmd.getName().equalsIgnoreCase("votekick")) { // /votekick
			if (args.length == 0) {
				p.sendMessage(prefix + ChatColor.AQUA + "/votekick hilfe");
				return true;
			} else {
				if (args[0].equalsIgnoreCase("hilfe")) { // /votekick hilfe
					p.sendMessage(prefix + ChatColor.AQUA + "/vote kick Player");
					p.sendMessage(prefix + ChatColor.AQUA + "/vote ja/j");
					p.sendMessage(prefix + ChatColor.AQUA + "/vote nein/n");
					return true;
				}
				
				// This branch always returns, so "kick" never falls through to vote handling.
				if(args[0].equalsIgnoreCase("kick")){ // /votekick kick
					if(p.hasPermission("vote.kick.start")){ // check permission
						if(args.length == 1){
							p.sendMessage(prefix + ChatColor.DARK_RED + "Kein Spieler gefunden!");	// no player name given
							return true;
						}else{
							Player target = Bukkit.getServer().getPlayer(args[1]);
							// getPlayer yields no online player for an unknown name, so contains
							// fails and the sender gets the not-found message; a running vote
							// gives the same message.
							if(kick.getBussy() == false && Bukkit.getOnlinePlayers().contains(target)){
								// setBussy toggles, and it is only reached when the flag is false,
								// so here it always turns busy on.
								kick.setBussy();
								kick.setTarget(target);
								kick.setVoter(p);
								kick.start(this);
								Bukkit.broadcastMessage(prefix + ChatColor.DARK_PURPLE + "-------------------------"); // Abstimmung starten
								Bukkit.broadcastMessage(prefix + ChatColor.AQUA + "Spieler: " + "§a" + p.getDisplayName() + " §7hat einen Vote Kick gegen " + "§6" + target.getDisplayName() + "§7" + " gestartet");
								Bukkit.broadcastMessage(prefix);
								Bukkit.broadcastMessage(prefix + " §9Um Abzustimmen macht §e/votekick ja §9oder §e/votekick Nein"); // For Alle
								return true;
							}else{
								p.sendMessage(prefix + ChatColor.DARK_RED + "Spieler wurde nicht gefunden!");	//Didn't found the player
								return true;								
							}
						}
					}else{
						p.sendMessage(prefix + ChatColor.DARK_RED + "Keine Berechtigung!");
						return true;
					}
				}
			
			// Any first argument other than "hilfe" or "kick" ends up here, so unknown words need
			// vote.vote before they get the not-found reply.
			if (p.hasPermission("vote.vote")) {	// vote yes or no
				if (args[0].equalsIgnoreCase("y") || args[0].equalsIgnoreCase("ja")) {	// vote for y
					if (kick.getBussy() == true) {
						// addYes first removes this UUID from both lists, so a player who switches
						// or repeats a vote is still counted once.
						kick.addYes(p.getUniqueId().toString());	// add yes vote
						p.sendMessage(prefix + ChatColor.GREEN + "Du hast fuer Ja Gevotet!");
						return true;
						} else {	//vote wasn't started
							p.sendMessage(prefix + ChatColor.DARK_RED + "Es ist kein Voting!");
							return true;
					}
				} else {
					if (args[0].equalsIgnoreCase("n") || args[0].equalsIgnoreCase("nein")) { //vote for n
						if (kick.getBussy() == true) {
					        kick.addNo(p.getUniqueId().toString());	//add no vote
							p.sendMessage(prefix + ChatColor.GREEN + "Du hast fuer Nein Gevotet!");
							return true;
						 } else {
								p.sendMessage(prefix + ChatColor.DARK_RED + "Es ist kein Voting!");	// no vote was started
								return true;
						  }	
					} else {	// none of the above
						p.sendMessage(prefix + ChatColor.DARK_RED + "Befehl nicht gefunden!");
						return true;
					}
				}
			} else {
				p.sendMessage(prefix + ChatColor.DARK_RED + "Keine Berechtigung!");
				return true;
			}
			}
		} else if (cmd.getName().equalsIgnoreCase("voteban")) { // /voteban
			if (args.length == 0) {	// help
				p.sendMessage(prefix + ChatColor.AQUA + "/voteban hilfe");
				return true;
			} else {
				if (args[0].equalsIgnoreCase("hilfe")) { // /voteban help
					p.sendMessage(prefix + ChatColor.AQUA + "/voteban ban Player");
					p.sendMessage(prefix + ChatColor.AQUA + "/voteban ja/j");
					p.sendMessage(prefix + ChatColor.AQUA +  "/voteban nein/n");
					return true;
				} else {
					// Without vote.ban.stop, "stop" is not handled here and continues to the
					// checks below.
					if (args[0].equalsIgnoreCase("stop") && p.hasPermission("vote.ban.stop")) { // /voteban stop
						// stop cancels both scheduled tasks by their stored ids and clears busy,
						// so a new ban vote can start at once.
						Ban.stop();
						p.sendMessage(prefix + "§4" + "Abstimmung erfolgreich abgebrochen!");
						Bukkit.broadcastMessage(prefix + "§6" + "Abstimmung vom §cAdmin: " + "§a" + p.getDisplayName() + "§6" + " Abgebrochen");
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("ban")){
					if(p.hasPermission("vote.ban.start")){
						if(args.length == 1){
							p.sendMessage(prefix + ChatColor.DARK_RED + "Kein Spieler gefunden!");
							return true;
						}else{
							Player target = Bukkit.getServer().getPlayer(args[1]);
							// Uses the same guard as the kick vote, but against the ban vote's own
							// busy flag, so a kick and a ban vote can run together.
							if(Ban.getBussy() == false && Bukkit.getOnlinePlayers().contains(target)){
								Ban.setBussy();
								Ban.setTarget(target);
								Ban.setVoter(p);
								Ban.start(this);
								Bukkit.broadcastMessage(prefix + ChatColor.DARK_PURPLE + "-------------------------"); // Abstimmung starten
								Bukkit.broadcastMessage(prefix + ChatColor.AQUA + "Spieler: " + "§a" + p.getDisplayName() + " §7hat einen Vote Ban gegen " + "§6" + target.getDisplayName() + "§7" + " gestartet");
								Bukkit.broadcastMessage(prefix);
								Bukkit.broadcastMessage(prefix + " §9Um Abzustimmen macht §e/voteban ja §9oder §e/voteban Nein");
								return true;
							}else{
								p.sendMessage(prefix + ChatColor.DARK_RED + "Spieler wurde nicht gefunden!");
								return true;			
							}
						}
					}else{
						p.sendMessage(prefix + ChatColor.DARK_RED + "Keine Berechtigung!");
						return true;
					}
				}
		if (p.hasPermission("vote.vote")) {
			if (args[0].equalsIgnoreCase("y") || args[0].equalsIgnoreCase("ja")) {
				if (Ban.getBussy() == true) {
					// Ban votes go into BanVote's own static lists, separate from the kick vote's
					// lists.
					Ban.addYes(p.getUniqueId().toString());
					p.sendMessage(prefix + ChatColor.GREEN + "Du hast fuer Ja Gevotet!");
					return true;
					} else {
							p.sendMessage(prefix + ChatColor.DARK_RED + "Es ist kein Voting!");
							return true;
					}
				} else {
					if (args[0].equalsIgnoreCase("n") || args[0].equalsIgnoreCase("nein")) {
						if (Ban.getBussy() == true) {
					        Ban.addNo(p.getUniqueId().toString());
							p.sendMessage(prefix + ChatColor.GREEN + "Du hast fuer Nein Gevotet!");
							return true;
						 } else {
								p.sendMessage(prefix + ChatColor.DARK_RED + "Es ist kein Voting!");
								return true;
						  }	
					} else {	//none
						p.sendMessage(prefix + ChatColor.DARK_RED + "Befehl nicht gefunden!");
						return true;
					}
				}
			} else {
				p.sendMessage(prefix + ChatColor.DARK_RED + "Keine Berechtigung!");
				return true;
			}
		}
			}
		// Returning false lets Bukkit show the command's usage text.
		return false;
	}
}

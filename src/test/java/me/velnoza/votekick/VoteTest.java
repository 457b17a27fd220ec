/*
 * Starts the plugin inside the stub server, joins four players with set permissions, and types
 * commands as the console would, then checks the log for the German replies. Time moves only
 * through seconds(), which ticks the stub scheduler twenty times per second, so countdown effects
 * are checked at exact moments. Each test calls load() after any config setup, since the plugin
 * reads its config when it is constructed and enabled. The config file is deleted before every
 * test, so the defaults apply unless a test writes its own.
 */
package me.velnoza.votekick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the plugin through the stand-in server as its console does; the data folder lies in target/.
 */
class VoteTest {

	/**
	 * JUnit makes a fresh test instance for each method, so each test gets its own server, which
	 * the constructor sets as Bukkit.server.
	 */
	Server server = new Server();
	/**
	 * Matches the stub JavaPlugin's plugins/NAME/config.yml only when plugin.yml names the plugin
	 * Vote.
	 */
	File config = new File("plugins/Vote/config.yml");

	@BeforeEach
	void start() throws Exception {
		config.delete();
	}

	void load() throws Exception {
		server.load();
		// Alice may start and stop votes and may vote, Bob and Carl may only vote, and Dave holds
		// no permission; the error tests depend on this split.
		run("join Alice vote.kick.start vote.ban.start vote.ban.stop vote.vote", "join Bob vote.vote", "join Carl vote.vote", "join Dave");
	}

	void run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
	}

	void seconds(int seconds) {
		// So seconds(25) runs 500 ticks.
		for (int i = 0; i < seconds * 20; i++) {
			server.getScheduler().tick();
		}
	}

	boolean said(String who, String text) { // a message with the prefix to that player
		// Searches the whole log, so a match can come from any earlier step until the log is
		// cleared.
		return server.log.stream().anyMatch(line -> line.startsWith(who + ": §c[Vote] ") && line.contains(text));
	}

	@Test
	void startWritesConfig() throws Exception {
		load();
		String written = Files.readString(config.toPath());
		assertTrue(written.contains("prefix: Vote") && written.contains("countdown: 30"), written);
	}

	@Test
	void countdownUnderFiveDisablesPlugin() throws Exception {
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "prefix: Vote\ncountdown: 4\n");
		load();
		assertTrue(server.log.contains("§c[Vote] §4Das Plugin wurde Deaktiviert Grund:"));
		assertTrue(server.log.contains("§c[Vote] §4Mindestens = 5 Sekunden"));
		run("Alice /votekick hilfe");
		// Disabling clears the stub's enabled plugin, so the command falls through to Unknown
		// command.
		assertTrue(server.log.contains("Alice: Unknown command"));
	}

	@Test
	void help() throws Exception {
		load();
		run("Bob /votekick", "Bob /vote hilfe", "Carl /voteban", "Carl /voteban hilfe");
		assertTrue(said("Bob", "/votekick hilfe"));
		assertTrue(said("Bob", "/vote kick Player"));
		assertTrue(said("Carl", "/voteban hilfe"));
		assertTrue(said("Carl", "/voteban ban Player"));
		run("console /votekick", "console /voteban stop");
		assertTrue(said("console", "Nur Spieler koennen diesen Befehl nutzen!"));
	}

	@Test
	void kickVoteYesMajorityKicks() throws Exception {
		load();
		// Lowercase bob still finds Bob because getPlayer ignores case; the votes end at two yes
		// (Alice and Carl) and one no (Bob).
		run("Alice /vote kick bob", "Alice /votekick ja", "Carl /votekick y", "Bob /votekick nein");
		assertTrue(said("Carl", "§aAlice §7hat einen Vote Kick gegen §6Bob"));
		assertTrue(said("Carl", "Du hast fuer Ja Gevotet!"));
		assertTrue(said("Bob", "Du hast fuer Nein Gevotet!"));
		seconds(25);
		assertTrue(said("Carl", "Ja: 2§c Nein: 1"));
		assertTrue(said("Carl", "5 Sekunden Verbleiben!"));
		// At 25 of the default 30 seconds only the tally and the warning have appeared; the kick
		// comes at 30.
		assertFalse(said("Carl", "wurde gekickt"));
		seconds(5);
		assertNull(server.getPlayer("Bob"));
		assertTrue(server.log.contains("Bob was kicked: §cDu wurdest Vom Server Gekickt Grund: §6Votekick!"));
		assertTrue(said("Carl", "§6Bob§a §7wurde gekickt"));
		run("Alice /votekick kick Carl");
		assertTrue(said("Carl", "Vote Kick gegen §6Carl"));
	}

	@Test
	void kickVoteErrors() throws Exception {
		load();
		run("Bob /votekick kick Carl", "Alice /votekick kick", "Alice /votekick kick Nobody", "Bob /votekick ja");
		assertTrue(said("Bob", "Keine Berechtigung!"));
		assertTrue(said("Alice", "Kein Spieler gefunden!"));
		assertTrue(said("Alice", "Spieler wurde nicht gefunden!"));
		assertTrue(said("Bob", "Es ist kein Voting!"));
		server.log.clear();
		run("Alice /votekick kick Bob", "Alice /votekick kick Carl", "Carl /votekick vielleicht", "Dave /votekick ja");
		assertTrue(said("Alice", "Spieler wurde nicht gefunden!"));
		assertTrue(said("Carl", "Befehl nicht gefunden!"));
		assertTrue(said("Dave", "Keine Berechtigung!"));
		// The expected tally of 1 to 2 means Carl's later no replaces his yes, alongside Alice's
		// yes and Bob's no; Dave's vote was refused earlier.
		run("Carl /votekick ja", "Carl /votekick n", "Alice /votekick ja", "Bob /votekick n");
		seconds(30);
		assertTrue(said("Carl", "Ja: 1§c Nein: 2"));
		assertTrue(said("Carl", "Der Vote wurde abgebrochen!"));
		assertEquals(4, server.players.size());
	}

	@Test
	void banVoteBansAndTieAborts() throws Exception {
		load();
		run("Bob /voteban ban Carl", "Alice /voteban ban", "Bob /voteban ja");
		assertTrue(said("Bob", "Keine Berechtigung!"));
		assertTrue(said("Alice", "Kein Spieler gefunden!"));
		assertTrue(said("Bob", "Es ist kein Voting!"));
		// One yes against one no is a tie, which must abort without a ban.
		run("Alice /voteban ban Dave", "Alice /voteban ja", "Bob /voteban n");
		seconds(30);
		assertTrue(said("Dave", "Der Vote wurde abgebrochen!"));
		run("Alice /voteban ban Dave", "Alice /voteban ja", "Bob /voteban y", "Carl /voteban nein");
		seconds(30);
		assertTrue(said("Carl", "§6Dave§a §7wurde gebannt"));
		assertTrue(server.log.contains("Dave was kicked: §cDu wurdest Vom Server Gebannt: §6Voteban!"));
		// The stub keeps banned names in lowercase, so the ban holds whatever case is typed.
		run("join dave");
		assertTrue(server.log.contains("dave may not join: banned"));
		assertNull(server.getPlayer("Dave"));
	}

	@Test
	void banVoteStopEndsTheVote() throws Exception {
		load();
		// Bob lacks vote.ban.stop and gets the command-not-found reply rather than a permission
		// error.
		run("Alice /voteban ban Dave", "Alice /voteban ja", "Bob /voteban stop", "Alice /voteban stop");
		assertTrue(said("Bob", "Befehl nicht gefunden!"));
		assertTrue(said("Alice", "Abstimmung erfolgreich abgebrochen!"));
		run("Bob /voteban ja");
		assertTrue(said("Bob", "Es ist kein Voting!"));
		seconds(30);
		// With the vote stopped, waiting the full countdown must bring no warning, no abort
		// message and no ban.
		assertFalse(said("Bob", "5 Sekunden Verbleiben!"));
		assertFalse(said("Bob", "Der Vote wurde abgebrochen!"));
		assertTrue(server.banned.isEmpty());
	}
}

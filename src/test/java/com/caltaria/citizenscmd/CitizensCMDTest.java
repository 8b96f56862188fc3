/*
 * Runs the plugin end to end through Start. Each test gets a fresh temporary folder and starts the
 * plugin there with Citizens marked enabled. Alex is then made an op with NPC 3 selected. Each
 * test types console lines and checks the captured output and the files under plugins/CitizensCMD.
 * run clears the output before each batch, so each result holds only that batch's lines.
 */
package com.caltaria.citizenscmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Start;

/**
 * Starts the plugin as the stand-in host's start does (plugin.yml, main class, enable) and types
 * console lines: Alex is an op with NPC 3 selected.
 */
class CitizensCMDTest {

	@TempDir
	File folder;
	/**
	 * Receives all server output, console and player messages alike.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Start host;

	@BeforeEach
	void start() throws Exception {
		start(folder, true);
		run("op Alex", "select Alex 3");
	}

	private void start(File workFolder, boolean citizens) throws Exception {
		out.reset();
		// citizens=false leaves Citizens unmarked, which enableNeedsCitizens uses to watch the
		// plugin shut itself down.
		host = new Start(getClass().getClassLoader(), workFolder, citizens, new PrintStream(out, true));
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			host.line(line);
		}
		return out.toString();
	}

	private File file(String name) {
		return new File(folder, "plugins/CitizensCMD/" + name);
	}

	/** The lines of /npcmd list after its heading, joined by "|". */
	private String listed() {
		String text = run("Alex: /npcmd list");
		// Cuts everything up to the end of the 10-letter "PERMISSION" heading, drops the "[to
		// Alex] " prefixes and joins the rows, giving for example "1 - a - console|2 - b -
		// player".
		return text.substring(text.indexOf("PERMISSION") + 10).replace("[to Alex] ", "").trim().replace("\n", "|");
	}

	@Test
	void enableNeedsCitizens() throws Exception {
		for (String name : new String[] { "config.yml", "Saves.yml", "Messages.yml", "Cooldowns.yml" }) {
			assertTrue(file(name).exists(), name);
		}
		assertFalse(run("Alex: /npcmd").contains("[server]"));

		File without = new File(folder, "without");
		start(without, false);
		assertEquals("Citizens is needed for this plugin to work!\nCitizens.jar is not installed on the server!\nShutting down...\n", out.toString());
		assertFalse(new File(without, "plugins").exists());
		// Once the plugin has disabled itself, its command is no longer found, so the server's own
		// fallback prints the line.
		assertEquals("[server] Alex ran: npcmd\n", run("Alex: /npcmd"));
	}

	@Test
	void helpAndRefusals() throws Exception {
		String help = run("Alex: /npcmd");
		assertTrue(help.contains("/npcmd cooldown <time>") && help.contains("/npcmd reload") && help.contains("Version: 1.0"), help);
		// The replaceAll removes a "/npcmd [..." usage line, which PluginCommand.execute sends
		// when the executor returns false, so only the heading and the refusal are compared.
		assertEquals("[to Bea] ----- Citizens CMD -----\n[to Bea] You don't have permission to do that!\n", run("Bea: /npcmd").replaceAll("\\[to Bea\\] /npcmd \\[.*\n", ""));
		assertTrue(run("Bea: /npcmd list").contains("You don't have permission to do that!"));
		// Takes effect without a reload, because Messages reads the file on every lookup.
		Files.writeString(file("Messages.yml").toPath(), "NoPermission: '&cNot for you.'\n");
		assertTrue(run("Bea: /npcmd").contains("[to Bea] Not for you."));

		assertTrue(run("Alex: /npcmd foo").contains("Unknown subcommand! Type /npcmd for help."));
		// A line with no "NAME:" is typed by the console sender, which the command refuses.
		assertTrue(run("npcmd list").startsWith("You can't use this command from the console!\n"));
	}

	@Test
	void addAndList() throws Exception {
		run("Alex: /npcmd add console say hello %p%", "Alex: /npcmd add player me waves");
		String saves = Files.readString(file("Saves.yml").toPath());
		assertTrue(saves.contains("commands: say hello %p%; me waves") && saves.contains("customPerms: console; player"), saves);
		assertEquals("1 - say hello %p% - console|2 - me waves - player", listed());
	}

	@Test
	void edit() throws Exception {
		run("Alex: /npcmd add console say hi", "Alex: /npcmd add player me waves", "op Bob");
		// Bob is an op but has no NPC selected, so the edit is refused and nothing is saved under
		// key '0'.
		assertTrue(run("Bob: /npcmd edit cmd 1 say no").contains("You must have an NPC selected to execute that command."));
		assertFalse(Files.readString(file("Saves.yml").toPath()).contains("'0'"));
		run("Alex: /npcmd edit cmd 1 say bye now", "Alex: /npcmd edit perm 2 vip.use");
		assertEquals("1 - say bye now - console|2 - me waves - vip.use", listed());
		// IDs run from 1 to the number of commands: 3 is past the two, and x is not a number.
		assertTrue(run("Alex: /npcmd edit cmd 3 say no").contains("You've entered an invalid ID!"));
		assertTrue(run("Alex: /npcmd edit perm x vip").contains("You've entered an invalid ID!"));
		assertEquals("1 - say bye now - console|2 - me waves - vip.use", listed());
	}

	@Test
	void removeLeavesNoBlankEntry() {
		run("Alex: /npcmd add console a", "Alex: /npcmd add player b", "Alex: /npcmd add vip c");
		run("Alex: /npcmd remove 3", "Alex: /npcmd add console d");
		// Adding after removing the last entry reuses its number, leaving no blank entry in
		// between.
		assertEquals("1 - a - console|2 - b - player|3 - d - console", listed());
		run("Alex: /npcmd remove 1");
		assertEquals("1 - b - player|2 - d - console", listed());

		run("Alex: /npcmd remove all", "Alex: /npcmd add player x", "Alex: /npcmd remove 1", "Alex: /npcmd add console d");
		assertEquals("1 - d - console", listed());
		run("Alex: /npcmd remove all");
		assertEquals("1 - none - console", listed());
	}

	@Test
	void cooldown() throws Exception {
		run("Alex: /npcmd add console a", "Alex: /npcmd cooldown 30");
		assertTrue(Files.readString(file("Saves.yml").toPath()).contains("cooldown: 30"));
		assertTrue(run("Alex: /npcmd cooldown abc").contains("The cooldown time has to be a positive number!"));
	}

	@Test
	void reloadWritesMessagesAgain() throws Exception {
		Files.delete(file("Messages.yml").toPath());
		assertTrue(run("Alex: /npcmd reload").contains("You have successfully reloaded the plugin!"));
		String messages = Files.readString(file("Messages.yml").toPath());
		assertTrue(messages.contains("NoPermission:") && messages.contains("InvalidCommand:") && messages.contains("OnCooldown:"), messages);
	}

	@Test
	void clickRunsCommandsWithCooldown() {
		run("Alex: /npcmd add console say hi %p%", "Alex: /npcmd add player me waves", "Alex: /npcmd add vip.use give %player% diamond");
		run("Alex: /npcmd cooldown 30");
		// Bea lacks vip.use, so only the third command is refused; %p% and %player% arrive as the
		// clicker's name.
		assertEquals("[server] CONSOLE ran: say hi Bea\n[server] Bea ran: me waves\n[to Bea] You don't have permission to do that!\n", run("click Bea 3"));
		// Rounding up gives 30 right after the first click, and 29 only once more than a second
		// has passed.
		assertTrue(run("click Bea 3").matches("\\[to Bea\\] You have to wait (30|29) seconds before you can use this NPC again.\n"));
		// Cooldowns are kept per player, so Cy is not held up by Bea's.
		assertEquals("[server] CONSOLE ran: say hi Cy\n[server] Cy ran: me waves\n[to Cy] You don't have permission to do that!\n", run("click Cy 3"));

		// After cooldown -1, Bea's earlier cooldown no longer blocks her and no new one starts, as
		// the two equal clicks below show.
		run("Alex: /npcmd cooldown -1", "perm Bea vip.use");
		String all = "[server] CONSOLE ran: say hi Bea\n[server] Bea ran: me waves\n[server] Bea ran: give Bea diamond\n";
		assertEquals(all, run("click Bea 3"));
		assertEquals(all, run("click Bea 3"));
		assertEquals("", run("click Bea 4"));
	}

	@Test
	void faultsAreReported() throws Exception {
		assertTrue(run("Bea: /npcmd add console a").contains("You don't have permission to do that!"));
		run("perm Bea citizenscmd.add");
		assertTrue(run("Bea: /npcmd add console a").contains("You must have an NPC selected to execute that command."));
		// An unclosed flow sequence makes Saves.yml invalid YAML, so the add reports failure.
		Files.writeString(file("Saves.yml").toPath(), "SavedNPCs: [\n");
		assertTrue(run("Alex: /npcmd add console a").contains("Failed to add command to the NPC."));
		// A broken Messages.yml falls back to the default text.
		Files.writeString(file("Messages.yml").toPath(), "NoPermission: [\n");
		assertTrue(run("Bea: /npcmd list").contains("You don't have permission to do that!"));
	}
}

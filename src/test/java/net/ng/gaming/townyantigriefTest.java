/*
 * Drives the plugin through Server and checks what it prints and writes. Setup clears files from
 * earlier runs, starts the server on target/classes, and builds a world where Alpha claims block
 * 5,5, Ann of Alpha holds tag.recieve, Bob belongs to Beta and Cid is no resident. run captures
 * only the output of its own lines. edit changes config.yml by plain text replacement and then
 * runs a command, usually tag reload, so the change takes effect.
 */
package net.ng.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

import net.ng.gaming.stubs.Server;

public class townyantigriefTest
{
	/**
	 * Bob, of Beta, sneaks and right-clicks while holding item 46 at x 5, z 5, which falls in
	 * block 0,0 that Alpha claimed.
	 */
	private static final String BOB = "interact Bob RIGHT_CLICK_BLOCK 46 5 64 5 sneaking";
	private static final String ALERT = "\\[[\\d:]+ \\S+ [\\d/]+\\] Bob \\(127.0.0.1\\) of Beta used 46 in Alpha at 5 64 5\n";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Path data = Paths.get("target/plugins/townyantigrief");

	@Before
	public void start() throws Exception
	{
		// ../46.log resolves to target/plugins/46.log and is cleared so that the test forbidding a
		// write there starts empty.
		for (String file : new String[]{"config.yml", "logs/46.log", "grief/46.log", "../46.log"})
		{
			Files.deleteIfExists(data.resolve(file));
		}
		System.setProperty("plugins", "target/plugins");
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Errors share the buffer; this must come before Server.start, whose ConsoleHandler takes
		// System.err when it is created, so that log records land in out.
		System.setErr(System.out);
		Server.start("target/classes");
		run("claim Alpha 5 5", "resident Ann Alpha", "resident Bob Beta", "join Ann tag.recieve", "join Bob", "join Cid");
	}

	private String run(String... lines) throws Exception
	{
		out.reset();
		for (String line : lines)
		{
			Server.console(line);
		}
		return out.toString("UTF-8");
	}

	private String read(String file) throws Exception
	{
		return new String(Files.readAllBytes(data.resolve(file)));
	}

	private String edit(String from, String to, String line) throws Exception
	{
		// Every occurrence is replaced, and a from that is not present leaves the file unchanged.
		Files.write(data.resolve("config.yml"), read("config.yml").replace(from, to).getBytes());
		return run(line);
	}

	private void off(String key) throws Exception
	{
		edit(key + ": true", key + ": false", "tag reload");
	}

	@Test
	public void enableSavesTheDefaultConfigAndListsTheIds() throws Exception
	{
		Server.start("target/classes");
		assertTrue(read("config.yml").contains("logFolderName: logs"));
		assertTrue(out.toString().endsWith("ID's\nINFO [townyantigrief] 46\nINFO [townyantigrief] 259\nINFO [townyantigrief] 327\n"));
	}

	@Test
	public void reloadNeedsItsPermissionAndReadsTheEditedConfig() throws Exception
	{
		// Bob lacks the permission, so he only sees /tag reload, and the old tag stays in force,
		// as the next line checks.
		assertEquals("[to Bob] /tag reload\n", edit("[TAG]", "[NEW]", "as Bob tag reload"));
		assertTrue(run(BOB).contains("[to Ann] \u00A7b[TAG]"));
		assertTrue(run("tag reload").startsWith("[to Ann] \u00A7b[NEW] reloaded\n"));
	}

	@Test
	public void watchedItemInAnotherTownIsCancelled() throws Exception
	{
		assertTrue(run(BOB).matches("\\[to Bob\\] \u00A7cYou cannot use that item in another town!\n(?s).*\ncancelled\n"));
	}

	@Test
	public void staffAlertReachesOnlyTagRecieveHolders() throws Exception
	{
		String s = run(BOB);
		assertTrue(s.matches("(?s).*\n\\[to Ann\\] \u00A7b\\[TAG\\] \u00A7f" + ALERT + ".*"));
		assertFalse(s.contains("[to Cid]") || s.contains("[to Bob] \u00A7b"));
	}

	@Test
	public void consoleAlertIsLogged() throws Exception
	{
		assertTrue(run(BOB).matches("(?s).*\nINFO \\[townyantigrief\\] \\[TAG\\] " + ALERT + ".*"));
	}

	@Test
	public void logLinesAreAppendedToTheItemFileInTheLogFolder() throws Exception
	{
		edit("logFolderName: logs", "logFolderName: grief", "tag reload");
		run(BOB, BOB);
		assertTrue(read("grief/46.log").matches("(\\[TAG\\] " + ALERT + "){2}"));
		edit("grief", "'..'", "tag reload");
		assertTrue(run(BOB).contains("WARNING [townyantigrief] Unnaceptable Log Name"));
		// Exactly one line: start deleted logs/46.log, and the earlier runs in this test wrote to
		// grief.
		assertTrue(read("logs/46.log").matches("\\[TAG\\] " + ALERT));
		assertFalse(Files.exists(data.resolve("../46.log")));
	}

	@Test
	public void ownTownIsNotCancelledAndNoTownIsNone() throws Exception
	{
		String s = run(BOB.replace("Bob", "Ann"));
		assertTrue(s.contains("Ann (127.0.0.1) of Alpha used") && s.endsWith("\nnot cancelled\n"));
		assertTrue(run(BOB.replace("Bob", "Cid")).contains("Cid (127.0.0.1) of None used"));
		assertTrue(run("resident Cid", BOB.replace("Bob", "Cid")).contains("Cid (127.0.0.1) of None used"));
	}

	@Test
	public void otherInteractionsAreLeftAlone() throws Exception
	{
		run("join Ivy tag.ignore");
		// The cases are not sneaking, a left click, Ivy holding tag.ignore, and x -5, which
		// floorDiv puts in the unclaimed block -1,0.
		for (String other : new String[]{BOB.replace(" sneaking", ""), BOB.replace("RIGHT", "LEFT"), BOB.replace("Bob", "Ivy"), BOB.replace("46 5", "46 -5")})
		{
			assertEquals(other, "not cancelled\n", run(other));
		}
		edit("'46'", "'046'", "tag reload");
		assertEquals("not cancelled\n", run(BOB));
		assertFalse(Files.exists(data.resolve("logs/46.log")));
	}

	@Test
	public void eachOutputHasItsSwitch() throws Exception
	{
		String[] outputs = {"cancelAction", "[to Bob]", "toAdmins", "[to Ann]", "toConsole", "INFO"};
		for (int i = 0; i < outputs.length; i += 2)
		{
			// Switches stay off, so each later run also has all the earlier outputs off.
			off(outputs[i]);
			assertFalse(outputs[i], run(BOB).contains(outputs[i + 1]));
		}
		off("toLog");
		assertEquals("not cancelled\n", run(BOB));
		// Three lines, one from each run in the loop; the run with toLog off adds none.
		assertEquals(3, read("logs/46.log").split("\n").length);
	}

	@Test
	public void dateAndIpFlagsLeaveTheirPlaceholdersEmpty() throws Exception
	{
		off("includeDateBroadcast");
		assertTrue(run(BOB).contains("\u00A7f Bob ("));
		off("includeDateConsole");
		assertTrue(run(BOB).contains("[TAG]  Bob ("));
		off("includeDateLogFile");
		off("includeIP");
		run(BOB);
		// With both flags off there are two spaces after [TAG] and empty parentheses; endsWith
		// skips the lines logged by earlier runs in this test.
		assertTrue(read("logs/46.log").endsWith("\n[TAG]  Bob () of Beta used 46 in Alpha at 5 64 5\n"));
	}
}

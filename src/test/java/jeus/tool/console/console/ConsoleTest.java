/*
 * Starts the console as a separate process through Launch, with a temporary home folder, and feeds
 * it lines of input. Each test then checks the printed output, the exit value and any file
 * written. The inputs end with "exit" so that the process ends with exit value 0. The history test
 * starts a second console on the same folder to check that the history is read back.
 */
package jeus.tool.console.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The interactive console, started as its users start it.
 */
public class ConsoleTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void historyIsNumberedRunAgainAndReadBackAtTheNextStart() throws Exception {
		// "_sleep -time 1" is entry 1 and "jeusadmin" is entry 2. "! 1" adds entry 1 again as 3,
		// and "p" repeats the last entry as 4. "! jeus" finds the newest entry starting with
		// "jeus", entry 2, and adds it as 5. "history" then lists these five entries, and "! 9" is
		// out of range.
		Launch console = Launch.console(home.getRoot(),
				Arrays.asList("_sleep -time 1", "jeusadmin", "! 1", "p", "! jeus", "history", "! 9", "exit"));
		String output = console.output();
		assertEquals(0, console.exitValue());
		assertTrue(output, output.startsWith("Administration console of the application server."));
		assertTrue(output, output.contains("offline>"));
		String history = "1  _sleep -time 1\n2  jeusadmin\n3  _sleep -time 1\n4  _sleep -time 1\n5  jeusadmin\n";
		assertTrue(output, output.contains(history));
		assertTrue(output, output.contains("No command in the history matches 9."));

		// The same home folder is used, so the second console must list the five entries saved by
		// the first.
		console = Launch.console(home.getRoot(), Arrays.asList("history", "exit"));
		assertTrue(console.output().contains(history));
	}

	@Test
	public void repeatRunsAnIntervalApartAndRedirectAppendsToTheFile() throws Exception {
		Launch console = Launch.console(home.getRoot(),
				Arrays.asList("_sleep -time 1", "history -repeat 2 -interval 1 > out.txt", "history >> out.txt", "exit"));
		String output = console.output();
		// Group 1 is the bracketed time stamp and group 2 is the run number. The runs are one
		// second apart, so the two stamps must differ.
		Matcher header = Pattern.compile("\\[(.+?)\\] history -repeat 2 -interval 1 > out.txt \\(run (\\d) of 2\\)").matcher(output);
		assertTrue(output, header.find());
		String firstTime = header.group(1);
		assertTrue(output, header.find());
		assertEquals("2", header.group(2));
		assertFalse(firstTime.equals(header.group(1)));
		String file = new String(Files.readAllBytes(new File(home.getRoot(), "out.txt").toPath()));
		// ">" writes two runs and ">>" adds one more, each listing "1  _sleep -time 1". The split
		// therefore gives four parts, which means three occurrences, and this proves that ">>"
		// appends rather than replaces.
		assertEquals(3, file.split("1  _sleep -time 1").length - 1);
		assertTrue(file, file.contains("(run 2 of 2)"));
	}

	@Test
	public void errorsArePrintedAndTheConsoleGoesOn() throws Exception {
		Launch console = Launch.console(home.getRoot(), Arrays.asList("foo", "-verbose foo", "history -repeat",
				"history -repeat x", "history -repeat 2 -interval", "history -repeat 2 -interval x", "history -x", "exit"));
		String output = console.output();
		assertEquals(0, console.exitValue());
		// Both "foo" and "-verbose foo" print the unknown-command message right after the prompt.
		// Only the -verbose line adds a stack trace, so the CommandManagerImpl.getCommand frame
		// appears once.
		assertEquals(output, 2, output.split("offline>Unknown command: foo").length - 1);
		assertEquals(output, 1, output.split("at jeus.tool.console.executor.CommandManagerImpl.getCommand").length - 1);
		assertTrue(output, output.contains("-repeat needs the number of runs."));
		assertTrue(output, output.contains("The number of runs after -repeat must be a whole number."));
		assertTrue(output, output.contains("-interval needs the number of seconds between runs."));
		assertTrue(output, output.contains("The number of seconds after -interval must be a whole number."));
		assertTrue(output, output.contains("Unrecognized option: -x"));
	}

	@Test
	public void startupOptions() throws Exception {
		Launch console = Launch.console(home.getRoot(), Arrays.asList("foo", "exit"), "-verbose");
		assertTrue(console.output().contains("NoSuchCommandException: Unknown command: foo"));

		// An unknown startup option ends the process with exit value 1 before any input is read.
		console = Launch.console(home.getRoot(), Arrays.asList(), "-bogus");
		assertEquals(1, console.exitValue());
		assertTrue(console.output().contains("Unrecognized option: -bogus"));
	}
}

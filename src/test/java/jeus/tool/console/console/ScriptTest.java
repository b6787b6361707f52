/*
 * Runs the console in its own JVM with the temporary folder as home and working folder, lets it
 * run Python and Ruby scripts, and checks what they print. Before each script run, the command
 * history is reset to the single entry _sleep -time 1, so the history command always prints
 * HISTORY, which the assertions look for.
 */
package jeus.tool.console.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Python and Ruby scripts run with -f, and scripts recorded with start-record.
 */
public class ScriptTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/**
	 * history lists each entry as its number, two spaces and the command.
	 */
	private static final String HISTORY = "1  _sleep -time 1\n";

	private File write(String name, String text) throws Exception {
		File file = new File(home.getRoot(), name);
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	private String run(String... args) throws Exception {
		// Rewritten before every run, so entries added by earlier consoles do not show;
		// Files.write creates no folders, so .jeusadmin must already exist.
		write(".jeusadmin/commandhistory", "_sleep -time 1\n");
		Launch console = Launch.console(home.getRoot(), Arrays.asList(), args);
		assertEquals(0, console.exitValue());
		return console.output();
	}

	@Test
	public void pythonScriptGetsItsArgumentsAndCommandResults() throws Exception {
		home.newFolder(".jeusadmin");
		write("run.py", "import sys\nfor a in sys.argv: print '<' + a + '>'\n"
				+ "command('history', True)\nprint 'message: ' + command('history').getMessage()\n");
		String output = run("-f", "run.py", "a", "b c");
		// command('history', True) prints the entry itself, and getMessage on the returned result
		// gives the same text, so HISTORY appears twice.
		assertTrue(output, output.contains("<a>\n<b c>\n" + HISTORY + "message: " + HISTORY));
	}

	@Test
	public void rubyScriptGetsItsArgumentsAndCommandResults() throws Exception {
		home.newFolder(".jeusadmin");
		write("run.rb", "ARGV.each { |a| puts '<' + a + '>' }\ncommand('history', true)\n"
				+ "puts 'message: ' + command('history').getMessage\n$command.call 'history', true\n");
		// With |+| the rest is split like a shell line, so the quoted "b c" stays one argument.
		String output = run("|+|-f run.rb a \"b c\"");
		// The last line, $command.call with true, prints the entry a third time.
		assertTrue(output, output.contains("<a>\n<b c>\n" + HISTORY + "message: " + HISTORY + HISTORY));
	}

	@Test
	public void recordedCommandsRunAgainAsAScript() throws Exception {
		for (String script : new String[] { "rec.py", "rec.rb" }) {
			// The prompt shows (recording) once start-record is on, and each later command is
			// written to the script in the language its extension names.
			Launch console = Launch.console(home.getRoot(), Arrays.asList("start-record " + script, "_sleep -time 1", "history", "exit"));
			assertTrue(console.output().contains("offline(recording)>"));
			String output = run("-f", script);
			// Replaying runs _sleep and then history, so the output ends with the single entry
			// that run wrote.
			assertTrue(output, output.endsWith(HISTORY));
		}
		assertEquals("$command.call \"_sleep -time 1\", true\n$command.call \"history\", true\n",
				new String(Files.readAllBytes(new File(home.getRoot(), "rec.rb").toPath())));
	}

	@Test
	public void scriptsThatCannotRunEndTheConsole() throws Exception {
		write("x.txt", "");
		write("noext", "");
		String[][] cases = { { "noext", "The script file name has no extension." },
				{ "x.txt", "No interpreter runs scripts of this extension." }, { "none.py", "none.py (No such file" } };
		for (String[] c : cases) {
			Launch console = Launch.console(home.getRoot(), Arrays.asList(), "-f", c[0]);
			// Each case must end with status 1 and print its error.
			assertEquals(1, console.exitValue());
			assertTrue(console.output().contains(c[1]));
		}
	}
}

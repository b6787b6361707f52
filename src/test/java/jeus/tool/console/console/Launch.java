package jeus.tool.console.console;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts a program of this project in a JVM of its own, as its users start it, in a folder that
 * is also its user.home; types lines into it and reads what it prints.
 */
class Launch {

	private final Process process;
	private final StringBuffer output = new StringBuffer();
	private final Thread reader;

	Launch(File dir, Class<?> mainClass, String... args) throws IOException {
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + dir,
				"-cp", System.getProperty("java.class.path"), mainClass.getName()));
		command.addAll(Arrays.asList(args));
		process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		reader = new Thread(() -> {
			try (Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
				for (int c; (c = in.read()) != -1;) {
					output.append((char) c);
				}
			} catch (IOException e) {
				output.append(e);
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Starts the console with the arguments and types the lines. */
	static Launch console(File dir, List<String> lines, String... args) throws IOException {
		Launch console = new Launch(dir, ConsoleMain.class, args);
		for (String line : lines) {
			console.type(line);
		}
		return console;
	}

	void type(String line) throws IOException {
		process.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
		process.getOutputStream().flush();
	}

	/** Waits until the output holds the text, and returns the output. */
	String await(String text) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 60000;
		while (!output.toString().contains(text)) {
			if (System.currentTimeMillis() > deadline) {
				fail("no \"" + text + "\" in:\n" + output);
			}
			Thread.sleep(50);
		}
		return output.toString();
	}

	/** Waits for the program to end; returns its exit status. */
	int exitValue() throws InterruptedException {
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			fail("still running:\n" + output);
		}
		reader.join(10000);
		return process.exitValue();
	}

	/** The output once the program has ended. */
	String output() throws InterruptedException {
		exitValue();
		return output.toString();
	}

	void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}

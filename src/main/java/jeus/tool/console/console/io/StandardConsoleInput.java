/*
 * Reads lines from an input stream and writes prompts to an output stream, by default standard
 * input and output. Every read method ends in readLine(format, args), so passwords are read the
 * same way and echo as typed.
 */
package jeus.tool.console.console.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

import jeus.tool.console.executor.ConsoleException;

/**
 * The default implementation of the ConsoleInput. It uses the standard I/O streams for reading of user input.
 */
public class StandardConsoleInput implements ConsoleInput {

	private static final InputStream DEFAULT_INPUT_STREAM = System.in;
	private static final OutputStream DEFAULT_OUTPUT_STREAM = System.out;

	/**
	 * These fields feed only the no-argument constructor; the two-argument one wraps its
	 * parameters directly.
	 */
	private InputStream inputStream = DEFAULT_INPUT_STREAM;
	private OutputStream outputStream = DEFAULT_OUTPUT_STREAM;

	private BufferedReader bufferedReader;
	private PrintWriter printWriter;

	public StandardConsoleInput() {
		this.bufferedReader = new BufferedReader(new InputStreamReader(this.inputStream));
		// Auto-flush is on, and PrintWriter flushes on format as well as println, so the prompt
		// appears before the blocking read.
		this.printWriter = new PrintWriter(this.outputStream, true);
	}

	public StandardConsoleInput(InputStream inputStream, OutputStream outputStream) {
		this.bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		this.printWriter = new PrintWriter(outputStream, true);
	}

	/** {@inheritDoc} */
	public String readLine() {
		return readLine("");
	}

	/** {@inheritDoc} */
	public String readLine(String prompt) {
		// "%1$s" prints the prompt verbatim, so a '%' inside the prompt is not read as a format
		// specifier.
		return readLine("%1$s", prompt);
	}

	/** {@inheritDoc} */
	public String readLine(String format, Object... args) {
		// An empty format prints nothing, so the no-argument reads show no prompt.
		if (format.length() != 0) {
			printWriter.format(format, args);
		}
		try {
			// Returns null once the input stream ends.
			return bufferedReader.readLine();
		} catch (IOException e) {
			throw new ConsoleException(e);
		}
	}

	/** {@inheritDoc} */
	public String readPassword() {
		return readPassword("");
	}

	/** {@inheritDoc} */
	public String readPassword(String prompt) {
		return readPassword("%1$s", prompt);
	}

	/** {@inheritDoc} */
	public String readPassword(String format, Object... args) {
		return readLine(format, args);
	}

	/** {@inheritDoc} */
	public boolean validate() {
		// Both constructors assign both fields, so an instance built by either one passes this
		// check.
		if (bufferedReader == null || printWriter == null) {
			return false;
		}
		return true;
	}

}

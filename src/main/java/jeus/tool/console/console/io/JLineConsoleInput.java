/*
 * Reads console input through a JLine ConsoleReader, and is usable only when the
 * jeus.tool.console.useJLine system property is "true".
 */
package jeus.tool.console.console.io;

import java.io.IOException;

import jeus.tool.console.executor.ConsoleException;

import jline.ConsoleReader;

/**
 * The implementation of ConsoleInput that uses the java console provided by JLine.
 */
public class JLineConsoleInput implements ConsoleInput {

	private ConsoleReader console;

	public JLineConsoleInput() {
		try {
			if (!Boolean.parseBoolean(System.getProperty("jeus.tool.console.useJLine"))) {
				// Throwing here sends the disabled-property case down the same path as a reader
				// that fails to start, leaving console null so validate reports false.
				throw new IOException();
			}
			console = new ConsoleReader();
		} catch (IOException e) {
			console = null;
		}
	}

	/** {@inheritDoc} */
	public String readLine() {
		return readLine("");
	}

	/** {@inheritDoc} */
	public String readLine(String prompt) {
		return readLine(prompt, false);
	}

	/** {@inheritDoc} */
	public String readLine(String format, Object... args) {
		// The format is expanded before it reaches JLine, so the prompt shown is the formatted
		// text.
		return readLine(String.format(format, args), false);
	}

	/** {@inheritDoc} */
	public String readPassword() {
		return readPassword("");
	}

	/** {@inheritDoc} */
	public String readPassword(String prompt) {
		return readLine(prompt, true);
	}

	/** {@inheritDoc} */
	public String readPassword(String format, Object... args) {
		return readLine(String.format(format, args), true);
	}

	/** {@inheritDoc} */
	public boolean validate() {
		return console != null;
	}

	/**
	 * Every public read method funnels here, and an IOException is wrapped in the unchecked
	 * ConsoleException.
	 */
	private String readLine(String prompt, boolean isPassword) {
		try {
			if (isPassword) {
				// A NUL mask character makes JLine echo nothing while the password is typed.
				return console.readLine(prompt, Character.valueOf('\0'));
			} else {
				return console.readLine(prompt);
			}
		} catch (IOException e) {
			throw new ConsoleException(e);
		}
	}
}

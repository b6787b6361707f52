package jeus.tool.console.console.io;

import java.io.Console;

/**
 * The implementation of ConsoleInput that uses the java console, which hides typed passwords. It
 * does not validate where there is no console, as when input is piped.
 */
public class JavaConsoleInput implements ConsoleInput {

	private final Console console = System.console();

	/** {@inheritDoc} */
	public String readLine() {
		return console.readLine();
	}

	/** {@inheritDoc} */
	public String readLine(String prompt) {
		return console.readLine("%1$s", prompt);
	}

	/** {@inheritDoc} */
	public String readLine(String format, Object... args) {
		return console.readLine(format, args);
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
		char[] password = console.readPassword(format, args);
		return password == null ? null : new String(password);
	}

	/** {@inheritDoc} */
	public boolean validate() {
		return console != null;
	}
}

/*
 * Checked exception with a message and an optional cause, thrown when no interpreter can run a
 * script.
 */
package jeus.tool.console.console.interpreter;

/**
 * No interpreter can run the script.
 */
public class InterpreterException extends Exception {

	private static final long serialVersionUID = 1L;

	public InterpreterException(String message) {
		super(message);
	}

	public InterpreterException(String message, Throwable cause) {
		super(message, cause);
	}
}

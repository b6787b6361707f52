package jeus.tool.console.executor;

/**
 * An unchecked failure of the console or of a command's execution.
 */
public class ConsoleException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConsoleException(String message) {
		super(message);
	}

	public ConsoleException(Throwable cause) {
		super(cause);
	}

	public ConsoleException(String message, Throwable cause) {
		super(message, cause);
	}
}

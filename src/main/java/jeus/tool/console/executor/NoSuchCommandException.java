package jeus.tool.console.executor;

/**
 * No command of the given name is known.
 */
public class NoSuchCommandException extends CommandException {

	private static final long serialVersionUID = 1L;

	public NoSuchCommandException(String message) {
		super(message);
	}
}

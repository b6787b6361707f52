package jeus.tool.console.executor;

/**
 * No command group of the given name is known.
 */
public class NoSuchGroupException extends CommandException {

	private static final long serialVersionUID = 1L;

	public NoSuchGroupException(String message) {
		super(message);
	}
}

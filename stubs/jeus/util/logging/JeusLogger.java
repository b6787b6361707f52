package jeus.util.logging;

import java.util.logging.Logger;

/**
 * Stand-in for the application server's logger. It writes only to the handlers added to it,
 * never to the parent loggers' handlers.
 */
public class JeusLogger extends Logger {

	private JeusLogger(String name) {
		super(name, null);
		setUseParentHandlers(false);
	}

	/**
	 * Returns a logger of the given name.
	 */
	public static Logger getLogger(String name) {
		return new JeusLogger(name);
	}
}

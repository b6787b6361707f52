package jeus.tool.console.model;

import java.io.Serializable;

/**
 * The result of a command: the message that the console prints. It comes back from the server
 * over JMX.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String message;

	public Result(String message) {
		this.message = message;
	}

	/**
	 * Returns the message of the result.
	 */
	public String getMessage() {
		return message;
	}
}

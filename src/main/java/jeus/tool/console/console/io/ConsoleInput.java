package jeus.tool.console.console.io;

/**
 * The contract for all console input implementations.
 */
public interface ConsoleInput {

	/**
	 * Read console input.
	 */
	String readLine();

	/**
	 * Read console input.
	 */
	String readLine(String prompt);

	/**
	 * Read console input.
	 */
	String readLine(String format, Object... args);

	/**
	 * Read console input. This call will disable echoing back of the line input.
	 */
	String readPassword();

	/**
	 * Read console input. This call will disable echoing back of the line input.
	 */
	String readPassword(String prompt);

	/**
	 * Read console input. This call will disable echoing back of the line input.
	 */
	String readPassword(String format, Object... args);

	/**
	 * Returns whether the console implementation is available for use or not.
	 */
	boolean validate(); 
}

package jeus.tool.console.message;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads the console's message texts by key.
 */
public class ConsoleMessageBundle {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("jeus.tool.console.message.Jeusadmin");

	/**
	 * Returns the text of the key.
	 */
	public static String getMessage(String key) {
		return bundle.getString(key);
	}

	/**
	 * Returns the text of the key with its {0}, {1}, ... filled with the arguments.
	 */
	public static String getMessage(String key, Object[] args) {
		return MessageFormat.format(bundle.getString(key), args);
	}
}

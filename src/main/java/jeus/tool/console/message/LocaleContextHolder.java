package jeus.tool.console.message;

import java.util.Locale;

/**
 * Holds the console user's locale, which is sent with each command run on the server.
 */
public class LocaleContextHolder {

	private static Locale locale;

	/**
	 * Set the user's locale.
	 */
	public static void setLocale(Locale newLocale) {
		locale = newLocale;
	}

	/**
	 * Returns the user's locale.
	 */
	public static Locale getLocale() {
		return locale;
	}
}

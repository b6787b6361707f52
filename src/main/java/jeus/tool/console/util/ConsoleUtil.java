package jeus.tool.console.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.console.model.Result;

/**
 * Helpers for reading command lines and printing results and errors.
 */
public class ConsoleUtil {

	/**
	 * A token: a double-quoted part, a single-quoted part, or a run of non-blank characters.
	 */
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)");

	/**
	 * Splits a line on whitespace; a quoted part stays one token, without its quotes.
	 */
	public static String[] split(String line) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(line);
		while (m.find()) {
			tokens.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
		}
		return tokens.toArray(new String[0]);
	}

	/**
	 * Returns the first throwable of the chain that has a message of its own, passing over those
	 * that only wrap their cause.
	 */
	public static Throwable getCause(Throwable t) {
		while (t.getCause() != null && (t.getMessage() == null || t.getMessage().equals(t.getCause().toString()))) {
			t = t.getCause();
		}
		return t;
	}

	/**
	 * Returns the stack trace as text.
	 */
	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Returns the message that the user is shown for the error.
	 */
	public static String getErrorMessage(Throwable t) {
		return t.getMessage() != null ? t.getMessage() : t.toString();
	}

	/**
	 * Prints the result's message, if it has one.
	 */
	public static void printResult(PrintWriter pw, Result result) {
		if (!result.getMessage().isEmpty()) {
			pw.println(result.getMessage());
		}
	}
}

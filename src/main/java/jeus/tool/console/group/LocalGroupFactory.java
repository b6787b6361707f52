package jeus.tool.console.group;

import java.util.Collections;
import java.util.List;

/**
 * Makes the groups of the console's local commands.
 */
public class LocalGroupFactory {

	/**
	 * The group of the commands that run in the console itself.
	 */
	public static final String LOCAL = "local";

	/**
	 * Returns the names of the local command groups.
	 */
	public List<String> getGroups() {
		return Collections.singletonList(LOCAL);
	}
}

package jeus.tool.console.executor;

import java.util.List;

/**
 * Holds the console's commands by name and by group.
 */
public interface CommandManager {

	/**
	 * Returns the command of the given name.
	 */
	Command getCommand(String commandName) throws NoSuchCommandException;

	/**
	 * Returns the command of the given name in the given group.
	 */
	Command getCommand(String groupName, String commandName) throws NoSuchCommandException, NoSuchGroupException;

	/**
	 * Returns the commands of the given group.
	 */
	List<Command> getCommands(String groupName) throws NoSuchGroupException;

	/**
	 * Returns the names of all groups.
	 */
	List<String> getGroupNames();
}

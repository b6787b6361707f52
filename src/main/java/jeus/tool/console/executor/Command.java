package jeus.tool.console.executor;

import jeus.tool.console.model.Result;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * A command that runs in the console itself.
 */
public interface Command {

	/**
	 * Returns the name of the group that the command belongs to.
	 */
	String getGroupName();

	/**
	 * Returns the options that the command's arguments are parsed against.
	 */
	Options getOptions();

	/**
	 * Runs the command with its parsed arguments.
	 */
	Result execute(ConsoleContext context, CommandLine commandLine) throws CommandException;
}

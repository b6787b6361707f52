package jeus.tool.console.executor;

import java.util.Properties;

import jeus.tool.console.model.Result;

/**
 * Runs one command line, already split into tokens, of which the first is the command name.
 */
public interface CommandExecutor {

	/**
	 * Runs the command and returns its result.
	 */
	Result execute(String[] input, ConsoleContext context, Properties properties) throws CommandException;
}

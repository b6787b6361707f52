package jeus.tool.console.executor;

import java.util.Arrays;
import java.util.Properties;

import jeus.tool.console.model.Result;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.ParseException;

/**
 * Runs the commands that the console itself holds. An unknown name and an option error are
 * thrown as a ConsoleException whose cause is the NoSuchCommandException or the ParseException.
 */
public class CommandExecutorImpl implements CommandExecutor {

	/** {@inheritDoc} */
	public Result execute(String[] input, ConsoleContext context, Properties properties) throws CommandException {
		Command command;
		CommandLine commandLine;
		try {
			command = context.getCommand(input[0]);
			commandLine = new DefaultParser().parse(command.getOptions(), Arrays.copyOfRange(input, 1, input.length));
		} catch (NoSuchCommandException | ParseException e) {
			throw new ConsoleException(e);
		}
		return command.execute(context, commandLine);
	}
}

package jeus.tool.console.command.local;

import jeus.tool.console.console.jeus.JeusJMXConsoleContext;
import jeus.tool.console.executor.Command;
import jeus.tool.console.executor.ConsoleContext;
import jeus.tool.console.group.LocalGroupFactory;
import jeus.tool.console.model.Result;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * "exit": closes the connections and the record file, saves the history and ends the console.
 */
public class ExitCommand implements Command {

	/** {@inheritDoc} */
	public String getGroupName() {
		return LocalGroupFactory.LOCAL;
	}

	/** {@inheritDoc} */
	public Options getOptions() {
		return new Options();
	}

	/** {@inheritDoc} */
	public Result execute(ConsoleContext context, CommandLine commandLine) {
		((JeusJMXConsoleContext) context).onDestroy();
		System.exit(0);
		return null;
	}
}

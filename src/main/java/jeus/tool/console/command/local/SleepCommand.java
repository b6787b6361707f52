/*
 * Blocks the calling thread for the number of milliseconds given by -time, then returns an empty
 * result.
 */
package jeus.tool.console.command.local;

import jeus.tool.console.executor.Command;
import jeus.tool.console.executor.CommandException;
import jeus.tool.console.executor.ConsoleContext;
import jeus.tool.console.group.LocalGroupFactory;
import jeus.tool.console.model.Result;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * "_sleep -time ms": the pause between the runs of -repeat.
 */
public class SleepCommand implements Command {

	/** {@inheritDoc} */
	public String getGroupName() {
		return LocalGroupFactory.LOCAL;
	}

	/** {@inheritDoc} */
	public Options getOptions() {
		return new Options().addOption("time", true, null);
	}

	/** {@inheritDoc} */
	public Result execute(ConsoleContext context, CommandLine commandLine) throws CommandException {
		try {
			// The value is milliseconds, so "-time 1" waits one millisecond.
			Thread.sleep(Long.parseLong(commandLine.getOptionValue("time")));
		} catch (InterruptedException e) {
			// An interrupt during the wait is reported as a failed command, with the interrupt's
			// text as the message.
			throw new CommandException(e.toString(), e);
		}
		return new Result("");
	}
}

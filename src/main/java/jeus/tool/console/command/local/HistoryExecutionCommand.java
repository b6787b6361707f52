/*
 * Looks up a history entry and returns it as the result message rather than running it itself. The
 * arguments are joined with single spaces into one target. That target is read first as a 1-based
 * entry number, and otherwise as a prefix searched from the newest entry back. A target that
 * matches nothing throws a CommandException with the Jeusadmin_35 message and the target as its
 * argument.
 */
package jeus.tool.console.command.local;

import java.util.List;

import jeus.tool.console.console.jeus.JeusJMXConsoleContext;
import jeus.tool.console.executor.Command;
import jeus.tool.console.executor.CommandException;
import jeus.tool.console.executor.ConsoleContext;
import jeus.tool.console.group.LocalGroupFactory;
import jeus.tool.console.message.ConsoleMessageBundle;
import jeus.tool.console.message.JeusMessage_Jeusadmin;
import jeus.tool.console.model.Result;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * "!" and "p": the result's message is a history entry, which the console then runs. Alone, the
 * last entry; "! N", entry N; "! text", the latest entry that starts with text.
 */
public class HistoryExecutionCommand implements Command {

	/** {@inheritDoc} */
	public String getGroupName() {
		return LocalGroupFactory.LOCAL;
	}

	/** {@inheritDoc} */
	public Options getOptions() {
		return new Options();
	}

	/** {@inheritDoc} */
	public Result execute(ConsoleContext context, CommandLine commandLine) throws CommandException {
		List<String> history = ((JeusJMXConsoleContext) context).getCommandHistory();
		// Joining the arguments lets a prefix that contains spaces, such as "! history -repeat",
		// be matched as a whole.
		String target = String.join(" ", commandLine.getArgs());
		if (target.isEmpty()) {
			// No argument becomes the newest entry's number. With an empty history this is "0",
			// which is out of range and so reaches the exception.
			target = String.valueOf(history.size());
		}
		try {
			int number = Integer.parseInt(target);
			// A number outside 1..size, such as 9 with five entries, is not tried as a prefix and
			// falls through to the exception.
			if (number >= 1 && number <= history.size()) {
				return new Result(history.get(number - 1));
			}
		} catch (NumberFormatException e) {
			// Searching from the end returns the most recent matching entry.
			for (int i = history.size() - 1; i >= 0; i--) {
				if (history.get(i).startsWith(target)) {
					return new Result(history.get(i));
				}
			}
		}
		throw new CommandException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_35, new Object[] { target }));
	}
}

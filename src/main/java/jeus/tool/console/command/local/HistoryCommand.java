/*
 * Returns the context's saved command history as one message, with each entry on its own line
 * after its 1-based position and two spaces. These numbers are the ones that "! N" in
 * HistoryExecutionCommand accepts.
 */
package jeus.tool.console.command.local;

import java.util.ArrayList;
import java.util.List;

import jeus.tool.console.console.jeus.JeusJMXConsoleContext;
import jeus.tool.console.executor.Command;
import jeus.tool.console.executor.ConsoleContext;
import jeus.tool.console.group.LocalGroupFactory;
import jeus.tool.console.model.Result;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * "history": the saved command history, numbered from 1.
 */
public class HistoryCommand implements Command {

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
		List<String> history = ((JeusJMXConsoleContext) context).getCommandHistory();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < history.size(); i++) {
			// Entry i is shown as i + 1, so a history of [a, b] gives "1  a" and "2  b", joined by
			// the platform line separator. An empty history gives an empty message.
			lines.add((i + 1) + "  " + history.get(i));
		}
		return new Result(String.join(System.lineSeparator(), lines));
	}
}

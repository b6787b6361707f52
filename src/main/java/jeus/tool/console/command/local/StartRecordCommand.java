/*
 * Opens the file named by the first argument for writing. It stores the writer under "_RecordFile"
 * and the file name under "_Record" in the context, where later commands are recorded. It then
 * returns the Jeusadmin_36 message with the file name.
 */
package jeus.tool.console.command.local;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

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
 * "start-record file": from now on each command is written to the file as a line of Python
 * (.py) or Ruby (.rb), until the console exits.
 */
public class StartRecordCommand implements Command {

	/** {@inheritDoc} */
	public String getGroupName() {
		return LocalGroupFactory.LOCAL;
	}

	/** {@inheritDoc} */
	public Options getOptions() {
		return new Options();
	}

	/** {@inheritDoc} */
	public Result execute(ConsoleContext consoleContext, CommandLine commandLine) throws CommandException {
		JeusJMXConsoleContext context = (JeusJMXConsoleContext) consoleContext;
		// Only the first argument is used.
		String fileName = commandLine.getArgs()[0];
		try {
			// The FileWriter has no append flag, so an existing file is truncated. Autoflush makes
			// each println reach the file at once.
			context.set("_RecordFile", new PrintWriter(new FileWriter(fileName), true));
		} catch (IOException e) {
			// When the file cannot be opened, the IOException's message is what the user sees, and
			// "_Record" is left unchanged.
			throw new CommandException(e.getMessage(), e);
		}
		context.set("_Record", fileName);
		return new Result(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_36, new Object[] { fileName }));
	}
}

package jeus.tool.console.command.local;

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
 * "reconnect -target line": opens the lost connection again, with the same address, port, user
 * and password. The console runs it when the server could not be reached for the line.
 */
public class ReconnectCommand implements Command {

	/** {@inheritDoc} */
	public String getGroupName() {
		return LocalGroupFactory.LOCAL;
	}

	/** {@inheritDoc} */
	public Options getOptions() {
		return new Options().addOption("target", "target", true, null);
	}

	/** {@inheritDoc} */
	public Result execute(ConsoleContext consoleContext, CommandLine commandLine) throws CommandException {
		JeusJMXConsoleContext context = (JeusJMXConsoleContext) consoleContext;
		context.closeMBeanServerConnection();
		JeusadminCommand.connect(context);
		return new Result(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_37, new Object[] {
				context.getRemoteAddress(), String.valueOf(context.getRemotePort()), commandLine.getOptionValue("target") }));
	}
}

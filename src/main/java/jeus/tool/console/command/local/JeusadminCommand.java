package jeus.tool.console.command.local;

import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.enterprise.agent.MBeanServerConnectionManager2;
import jeus.tool.console.console.jeus.JeusJMXConsoleContext;
import jeus.tool.console.executor.Command;
import jeus.tool.console.executor.CommandException;
import jeus.tool.console.executor.ConsoleContext;
import jeus.tool.console.group.LocalGroupFactory;
import jeus.tool.console.message.ConsoleMessageBundle;
import jeus.tool.console.message.JeusMessage_Jeusadmin;
import jeus.tool.console.model.Result;
import jeus.tool.console.util.ConsoleUtil;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * The startup command, built from the program's arguments: -verbose, -f script [args...], and
 * -host, -port, -u and -p, which connect to a server. In the "|+|" form a value arrives in its
 * option's token, such as "-u admin", so values are trimmed.
 */
public class JeusadminCommand implements Command {

	/**
	 * The port connected to when -port is not given.
	 */
	private static final int DEFAULT_PORT = 9736;

	/** {@inheritDoc} */
	public String getGroupName() {
		return LocalGroupFactory.LOCAL;
	}

	/** {@inheritDoc} */
	public Options getOptions() {
		Options options = new Options();
		options.addOption("verbose", false, null);
		options.addOption("f", true, null);
		// A name of more than one letter is a long name too, so that "-port 9736" as one token is read.
		options.addOption("host", "host", true, null);
		options.addOption("port", "port", true, null);
		options.addOption("u", true, null);
		options.addOption("p", true, null);
		return options;
	}

	/** {@inheritDoc} */
	public Result execute(ConsoleContext consoleContext, CommandLine commandLine) throws CommandException {
		JeusJMXConsoleContext context = (JeusJMXConsoleContext) consoleContext;
		if (commandLine.hasOption("verbose")) {
			context.set("_verbose", true);
		}
		if (commandLine.hasOption("f")) {
			StringBuilder scriptFile = new StringBuilder(commandLine.getOptionValue("f").trim());
			for (String arg : commandLine.getArgs()) {
				// Quoted, so that the console's pattern gives an argument with a space back whole.
				scriptFile.append(' ').append(arg.contains(" ") ? "\"" + arg + "\"" : arg);
			}
			context.set("_script", true);
			context.set("_scriptFile", scriptFile.toString());
		}
		if (commandLine.hasOption("u")) {
			context.set("_remoteAddress", commandLine.getOptionValue("host", context.getRemoteAddress()).trim());
			context.set("_remotePort", Integer.valueOf(commandLine.getOptionValue("port", String.valueOf(DEFAULT_PORT)).trim()));
			context.set("_user", commandLine.getOptionValue("u").trim());
			context.set("_password", commandLine.hasOption("p") ? commandLine.getOptionValue("p").trim()
					: context.readPassword(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_38)));
			connect(context);
		}
		return new Result("");
	}

	/**
	 * Connects with the context's address, port, user and password, and reads the server's name,
	 * domain and role from the object name of its Console MBean.
	 */
	public static void connect(JeusJMXConsoleContext context) throws CommandException {
		try {
			MBeanServerConnection connection = MBeanServerConnectionManager2.getInstance().getMBeanServerConnection(
					context.getRemoteAddress(), context.getRemotePort(), context.getString("_user"), context.getString("_password"));
			Set<ObjectName> names = connection.queryNames(new ObjectName("JEUS:j2eeType=Console,*"), null);
			ObjectName consoleName = names.iterator().next();
			context.set("_serverName", consoleName.getKeyProperty("JMXManager"));
			context.set("_domainName", consoleName.getKeyProperty("J2EEDomain"));
			context.set("_isDAS", consoleName.getKeyProperty("J2EEDomain") != null);
			context.setMBeanServerConnection(connection);
			context.set("_isConnected", true);
		} catch (Exception e) {
			throw new CommandException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_39, new Object[] {
					context.getRemoteAddress(), String.valueOf(context.getRemotePort()), ConsoleUtil.getErrorMessage(e) }), e);
		}
	}
}

package jeus.tool.console.console.jeus;

import java.util.Properties;

import jeus.tool.console.executor.CommandException;
import jeus.tool.console.executor.CommandExecutor;
import jeus.tool.console.executor.ConsoleContext;
import jeus.tool.console.executor.ConsoleException;
import jeus.tool.console.executor.NoSuchCommandException;
import jeus.tool.console.model.Result;

/**
 * A CommandExecutor implementation that will check for the type of command that has just been input which will then be
 * forwarded to the given executors to be processed.
 */
public class JeusJMXConsoleCommandExecutor implements CommandExecutor {

	private CommandExecutor localCommandExecutor;
	private CommandExecutor remoteCommandExecutor;

	/**
	 * Set the local command executor.
	 */
	public void setLocalCommandExecutor(CommandExecutor localCommandExecutor) {
		this.localCommandExecutor = localCommandExecutor;
	}

	/**
	 * Set the remote command executor.
	 */
	public void setRemoteCommandExecutor(CommandExecutor remoteCommandExecutor) {
		this.remoteCommandExecutor = remoteCommandExecutor;
	}

	/** {@inheritDoc} */
	public Result execute(String[] input, ConsoleContext context, Properties properties)
			throws CommandException {
		// Local commands are tried first. Only an unknown command while connected falls through to
		// the remote executor; other errors, and unknown commands while disconnected, are
		// rethrown.
		try {
			return localCommandExecutor.execute(input, context, properties);
		} catch (ConsoleException e) {
			if (e.getCause() != null && e.getCause() instanceof NoSuchCommandException && context.isConnected()) {
				return remoteCommandExecutor.execute(input, context, properties);
			}
			throw e;
		}
	}

}

/*
 * Holds the names of three console commands (stop domain, suspend server, local shutdown),
 * gathered in one list.
 */
package jeus.tool.console.console.jeus;

import java.util.Arrays;
import java.util.List;

import jeus.tool.console.command.local.server.LocalShutdownCommand;
import jeus.tool.console.command.server.StopDomainCommand;
import jeus.tool.console.command.server.SuspendServerCommand;

public class JeusJMXConsoleCommandNeedUserConfirm {

	/**
	 * Each command is built once here only to read its name; the fixed-size list refuses add and
	 * remove.
	 */
	public static List<String> commandList = Arrays.asList(new StopDomainCommand().getName(),
			new SuspendServerCommand().getName(), new LocalShutdownCommand().getName());
}

package jeus.tool.console.executor;

import javax.management.MBeanServerConnection;

/**
 * What the executors read of the console's session.
 */
public interface ConsoleContext {

	/**
	 * Returns whether the console is connected to a server.
	 */
	boolean isConnected();

	/**
	 * Returns the connection to the server, or null.
	 */
	MBeanServerConnection getMBeanServerConnection();

	/**
	 * Returns whether the connected server is the domain admin server.
	 */
	boolean isDomainAdminServer();

	/**
	 * Returns the connected server's domain name.
	 */
	String getDomainName();

	/**
	 * Returns the connected server's name.
	 */
	String getServerName();

	/**
	 * Returns the local command of the given name.
	 */
	Command getCommand(String commandName) throws NoSuchCommandException;
}

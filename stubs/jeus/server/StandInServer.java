/*
 * Registers a Console MBean named after the first server and serves it through a JMX RMI connector
 * on the given port that accepts only the given user and password, then prints "Listening";
 * list-servers answers with the server names, and any other command fails.
 */
package jeus.server;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

import jeus.tool.console.executor.CommandException;
import jeus.tool.console.executor.ConsoleExecutorMBean;
import jeus.tool.console.model.Result;

/**
 * Stand-in for the application server, which can't be had here: a JMX connector on loopback with
 * the Console MBean of a domain admin server, which knows one command, list-servers.
 * Started as: StandInServer port user password domain server...
 */
public class StandInServer implements ConsoleExecutorMBean {

	private final List<String> servers;

	public StandInServer(List<String> servers) {
		this.servers = servers;
	}

	/**
	 * Starts the stand-in; it runs until its process is ended.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.rmi.server.hostname", "localhost");
		int port = Integer.parseInt(args[0]);
		List<String> servers = Arrays.asList(args).subList(4, args.length);
		MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
		mBeanServer.registerMBean(new StandardMBean(new StandInServer(servers), ConsoleExecutorMBean.class), new ObjectName(
				"JEUS:j2eeType=Console,JMXManager=" + servers.get(0) + ",J2EEDomain=" + args[3] + ",name=" + servers.get(0)));
		JMXAuthenticator authenticator = credentials -> {
			if (!Arrays.equals((Object[]) credentials, new String[] { args[1], args[2] })) {
				throw new SecurityException("Invalid user or password.");
			}
			return new Subject();
		};
		LocateRegistry.createRegistry(port);
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi");
		JMXConnectorServerFactory.newJMXConnectorServer(url,
				Collections.singletonMap(JMXConnectorServer.AUTHENTICATOR, authenticator), mBeanServer).start();
		System.out.println("Listening at " + url);
	}

	/** {@inheritDoc} */
	public Result runCommand(String[] input, Properties properties, Locale locale) throws InvocationTargetException {
		if (input[0].equals("list-servers")) {
			return new Result(String.join(System.lineSeparator(), servers));
		}
		throw new InvocationTargetException(new CommandException("Unknown command on the server: " + input[0]));
	}
}

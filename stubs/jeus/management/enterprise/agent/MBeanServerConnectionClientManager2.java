package jeus.management.enterprise.agent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.management.remote.JMXConnector;

/**
 * Stand-in for the application server's JMX client connection manager: it keeps the connectors
 * that are open, so that closeAll() closes them.
 */
public class MBeanServerConnectionClientManager2 {

	/**
	 * The open connectors.
	 */
	protected static final List<JMXConnector> connectors = new ArrayList<JMXConnector>();

	private static final MBeanServerConnectionClientManager2 instance = new MBeanServerConnectionClientManager2();

	/**
	 * Returns the manager.
	 */
	public static MBeanServerConnectionClientManager2 getInstance() {
		return instance;
	}

	/**
	 * Closes every open connector; one that fails to close does not stop the others.
	 */
	public void closeAll() {
		for (JMXConnector connector : connectors) {
			try {
				connector.close();
			} catch (IOException e) { /* ignore */ }
		}
		connectors.clear();
	}
}

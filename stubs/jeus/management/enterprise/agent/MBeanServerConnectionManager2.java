package jeus.management.enterprise.agent;

import java.io.IOException;
import java.util.Collections;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Stand-in for the application server's JMX connection manager: it opens a JMX connection over
 * RMI with a user and password, and keeps it for closeAll().
 */
public class MBeanServerConnectionManager2 extends MBeanServerConnectionClientManager2 {

	private static final MBeanServerConnectionManager2 instance = new MBeanServerConnectionManager2();

	/**
	 * Returns the manager.
	 */
	public static MBeanServerConnectionManager2 getInstance() {
		return instance;
	}

	/**
	 * Opens a connection to the JMX connector that the host's RMI registry names "jmxrmi".
	 */
	public MBeanServerConnection getMBeanServerConnection(String host, int port, String user, String password)
			throws IOException {
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi");
		JMXConnector connector = JMXConnectorFactory.connect(url,
				Collections.singletonMap(JMXConnector.CREDENTIALS, new String[] { user, password }));
		connectors.add(connector);
		return connector.getMBeanServerConnection();
	}
}

package jeus.util.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the application server's network constants: the name and address of this machine.
 */
public class NetworkConstants {

	/**
	 * The name of this machine.
	 */
	public static final String LOCAL_HOSTNAME;

	/**
	 * The address of this machine.
	 */
	public static final String LOCAL_HOSTADDRESS;

	static {
		InetAddress local;
		try {
			local = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			local = InetAddress.getLoopbackAddress();
		}
		LOCAL_HOSTNAME = local.getHostName();
		LOCAL_HOSTADDRESS = local.getHostAddress();
	}
}

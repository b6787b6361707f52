package jeus.server.filetransfer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jeus.util.HostInfo;

/**
 * Stand-in for the application server's file transfer client. The console opens none, so the map
 * of open clients stays empty.
 */
public class FileSynchronizer {

	private static final Map<HostInfo, FileSynchronizer> ftpClientMap = new HashMap<HostInfo, FileSynchronizer>();

	/**
	 * Returns the open clients by host.
	 */
	public static Map<HostInfo, FileSynchronizer> getFTPClientMap() {
		return ftpClientMap;
	}

	/**
	 * Closes the client.
	 */
	public void disconnect() throws IOException {
	}
}

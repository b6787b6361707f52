/*
 * Each test starts the server program in its own JVM on a port found free just before, with user
 * admin, password secret, domain domain1 and servers adminServer and server1, then drives the
 * console against it through Launch; tearDown stops whichever server process is current.
 */
package jeus.tool.console.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import jeus.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console connected to the server stand-in, which the test starts on a free loopback port.
 */
public class RemoteTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private String port;
	private Launch server;

	private void startServer() throws Exception {
		server = new Launch(home.getRoot(), StandInServer.class, port, "admin", "secret", "domain1", "adminServer", "server1");
		// Waiting for "Listening" keeps the console from connecting before the JMX connector
		// server is up.
		server.await("Listening");
	}

	@Before
	public void setUp() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the
		// server can bind that number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = String.valueOf(socket.getLocalPort());
		}
		startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void serverCommandsRunOnTheConnectedServer() throws Exception {
		Launch console = Launch.console(home.getRoot(), Arrays.asList("list-servers", "list-servers > s.txt", "foo", "exit"),
				"-host", "localhost", "-port", port, "-u", "admin", "-p", "secret");
		String output = console.output();
		assertEquals(0, console.exitValue());
		// The prompt runs straight into the result, as typed lines do not appear in the output.
		assertTrue(output, output.contains("[DAS]domain1.adminServer>adminServer\nserver1\n"));
		assertTrue(output, output.contains("Unknown command on the server: foo"));
		// The redirect writes the second result to s.txt in the console's working folder, which is
		// the temporary home.
		assertEquals("adminServer\nserver1\n", new String(Files.readAllBytes(new File(home.getRoot(), "s.txt").toPath())));
	}

	@Test
	public void lostConnectionIsOpenedAgain() throws Exception {
		Launch console = Launch.console(home.getRoot(), Arrays.asList("secret", "list-servers"),
				"|+|-host localhost|+|-port " + port + "|+|-u admin");
		console.await("Password: ");
		console.await("server1");
		// Restarting on the same port drops the console's connection, so the next command
		// reconnects and is reported as not run.
		server.stop();
		startServer();
		console.type("list-servers");
		console.await("Reconnected to localhost:" + port + ". The interrupted command was not run: list-servers");
		console.type("list-servers");
		console.type("exit");
		String output = console.output();
		// Only the command typed after reconnecting prints the list, and exit leaves nothing after
		// the last prompt.
		assertTrue(output, output.endsWith("not run: list-servers\n[DAS]domain1.adminServer>adminServer\nserver1\n[DAS]domain1.adminServer>"));
	}

	@Test
	public void wrongPasswordEndsTheConsole() throws Exception {
		Launch console = Launch.console(home.getRoot(), Arrays.asList(), "-host", "localhost", "-port", port, "-u", "admin", "-p", "wrong");
		assertEquals(1, console.exitValue());
		assertTrue(console.output().contains("Failed to connect to localhost:" + port + ": Invalid user or password."));
	}
}

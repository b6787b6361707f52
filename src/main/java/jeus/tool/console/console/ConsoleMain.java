package jeus.tool.console.console;

import jeus.tool.console.console.jeus.JeusJMXConsole;

public class ConsoleMain {

	public static void main(String[] args) throws Exception {
		// Only the JMX console is wired here, and arguments are passed through unchanged.
		Console console = new JeusJMXConsole();
		console.run(args);

	}
}

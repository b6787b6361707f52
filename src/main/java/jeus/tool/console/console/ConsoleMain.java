package jeus.tool.console.console;

import jeus.tool.console.console.jeus.JeusJMXConsole;

public class ConsoleMain {

	public static void main(String[] args) throws Exception {
		// JRuby's script engine makes the "this" that InterpreterRb puts into the global $this
		// only with this behaviour, which must be set before any engine is made.
		System.setProperty("org.jruby.embed.localvariable.behavior", "global");
		// Only the JMX console is wired here, and arguments are passed through unchanged.
		Console console = new JeusJMXConsole();
		console.run(args);

	}
}

/*
 * Contract for a console entry point that runs with command-line arguments.
 */
package jeus.tool.console.console;

public interface Console {
	public void run(String[] args);
}

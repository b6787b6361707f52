package jeus.tool.console.model;

import org.jruby.Ruby;
import org.jruby.RubyString;

/**
 * A command's result for a Ruby script.
 */
public class JeusResultRb implements JeusResult {

	private final Ruby runtime;
	private final Result result;

	public JeusResultRb(Ruby runtime, Result result) {
		this.runtime = runtime;
		this.result = result;
	}

	/**
	 * Returns the command's message as a Ruby string.
	 */
	public RubyString getMessage() {
		return runtime.newString(result.getMessage());
	}
}

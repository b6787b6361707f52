package jeus.tool.console.model;

import org.python.core.Py;
import org.python.core.PyString;

/**
 * A command's result for a Python script.
 */
public class JeusResultPy implements JeusResult {

	private final Result result;

	public JeusResultPy(Result result) {
		this.result = result;
	}

	/**
	 * Returns the command's message as a Python string.
	 */
	public PyString getMessage() {
		return Py.newStringOrUnicode(result.getMessage());
	}
}

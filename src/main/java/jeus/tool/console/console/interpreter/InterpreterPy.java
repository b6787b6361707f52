/*
 * Runs a Python script through the JSR-223 engine on the Jython runtime. initialize must come
 * before run: it sets the interpreter's sys.argv to the script arguments and binds the console as
 * "this", with "command" as a script-level alias of its command method. run evaluates the whole
 * reader and then closes it.
 */
package jeus.tool.console.console.interpreter;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import javax.script.ScriptException;

import jeus.tool.console.console.jeus.JeusJMXConsole;
import jeus.tool.console.model.JeusResult;
import jeus.tool.console.model.JeusResultPy;
import jeus.tool.console.model.Result;

import org.python.core.Py;
import org.python.core.PyList;
import org.python.core.PySystemState;

public class InterpreterPy extends Interpreter {
	
	public InterpreterPy(Reader reader) {
		super(reader);
	}
	
	@Override
	public void initialize(final JeusJMXConsole console, final List<String> argv) throws ScriptException {
			PySystemState system = Py.getSystemState();
	    	system.argv = new PyList(argv);
	    	Py.setSystemState(system);
	    	
			engine.put("this", console);
			engine.eval("command = this.command");
	}
	
	@Override
	public void run() throws ScriptException {
		try {
			engine.eval(reader);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public JeusResult getJeusResult(Result result) {
		return new JeusResultPy(result);
	}

}

package jeus.tool.console.console.interpreter;

import java.io.Reader;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import jeus.tool.console.console.jeus.JeusJMXConsole;
import jeus.tool.console.model.JeusResult;
import jeus.tool.console.model.Result;

/**
 * Base for script interpreters. A subclass needs a public constructor taking a Reader, because the
 * factory builds it reflectively through that signature.
 */
public abstract class Interpreter {
	protected ScriptEngine engine;
	protected Reader reader;

	/**
	 * @param reader
	 */
	public Interpreter(Reader reader) {
		this.reader = reader;
	}
	/**
	 * @param engine the engine to set
	 */
	void setEngine(ScriptEngine engine) {
		this.engine = engine;
	}
	/**
	 * @return name of language that is reading script
	 */
	public String getEngineName(){
		// Fails if no engine was set. ScriptEngineManager returns null when no engine is
		// registered for the script's extension.
		return engine.getFactory().getEngineName();
	}
	
	/**
	 * Some initialization process in interpreting script
	 * @param console 
	 * @param argument of script
	 * @throws ScriptException
	 */
	public abstract void initialize(JeusJMXConsole console,final List<String> argv) throws ScriptException;
	/**
	 * Interpreting(run) script
	 * @throws ScriptException
	 */
	public abstract void run() throws ScriptException;
	/**
	 * @param result which is contained by result of command
	 * @return JeusResult
	 */
	public abstract JeusResult getJeusResult(Result result);
	
}

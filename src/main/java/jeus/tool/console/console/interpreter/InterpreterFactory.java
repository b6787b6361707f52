/*
 * Picks and builds a script interpreter from a script file's extension. The last dot-separated
 * part of the name is capitalised, e.g. "run.PY" gives "Py", and appended to the base Interpreter
 * class name. That class is loaded reflectively and built with its Reader constructor, and the
 * JSR-223 engine found for the raw extension is attached to it.
 */
package jeus.tool.console.console.interpreter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import jeus.tool.console.message.ConsoleMessageBundle;
import jeus.tool.console.message.JeusMessage_Jeusadmin;

public class InterpreterFactory {
	private static final String INTERP_CLASS_NAME = "jeus.tool.console.console.interpreter.Interpreter";
	
	/**
	 * @param fileName of script
	 * @return instance of interpreter
	 */
	public static Interpreter getInterpreter(String filename) throws FileNotFoundException,InterpreterException{
		
		Interpreter interp = null;
		String[] split = filename.split("\\.");
		// A name without a dot has no extension and is rejected before the file is opened.
		if(split.length==1){
			throw new InterpreterException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_29));
		}
		BufferedReader reader = new BufferedReader(new FileReader(filename));
		String extension = split[split.length-1];
		String postfix = extension.substring(0, 1).toUpperCase()+extension.substring(1).toLowerCase();
		ScriptEngine engine = new ScriptEngineManager().getEngineByExtension(extension);
			try {
				Class<?> cls = Class.forName(INTERP_CLASS_NAME+postfix);
				Constructor<?> ctor = cls.getConstructor(Reader.class);
				interp = (Interpreter) ctor.newInstance(reader);
			} catch (Throwable e) {
				try {
					reader.close();
				} catch (IOException ie) {
				}
				throw new InterpreterException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_30),e);
			} 
		// The engine is set after construction, so subclasses may not use it in their constructor.
		interp.setEngine(engine);
		return interp;
	}
	
}

package jeus.tool.console.console.interpreter;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import javax.script.ScriptException;

import jeus.tool.console.console.jeus.JeusJMXConsole;
import jeus.tool.console.model.JeusResult;
import jeus.tool.console.model.JeusResultRb;
import jeus.tool.console.model.Result;

import org.jruby.Ruby;
import org.jruby.embed.ScriptingContainer;

public class InterpreterRb extends Interpreter {
	Ruby runtime = null;
	
	public InterpreterRb(Reader reader) {
		super(reader);
	}

	@Override
	public void initialize(final JeusJMXConsole console, final List<String> argv)  throws ScriptException{
		ScriptingContainer container = new ScriptingContainer();
	    // The runtime is kept only for wrapping results in getJeusResult, so initialize must run
	    // before any command result is wrapped.
	    runtime = container.getProvider().getRuntime();
	    // process input argument
	    // one Ruby expression appends every argument: under the global variable behaviour, ARGV keeps only what the
	    // first eval that touches it gives; escape so each argument stays a single-quoted literal
	    String argvAppend = "ARGV";
	    for(String arg: argv){ argvAppend += " << '"+arg.replace("\\", "\\\\").replace("'", "\\'")+"'"; }
	    engine.eval(argvAppend);
	    //command curried, so that proto-type of command method is only (String)
	    engine.put("this", console);
	    // Binds the command(String, boolean) overload explicitly, so JRuby does not choose the
	    // one-argument version.
	    engine.eval( 
	    		"$command = $this.java_method :command, [java.lang.String, Java::JavaClass.for_name(\"boolean\")]\n");	    
	    // The Ruby wrapper defaults verbose to false, so scripts can call command(cmd) with or
	    // without the flag.
	    final String commandFunc = 
	    			"def command(cmd, verbose=false)\n" +
	    		    "    return $command.call cmd, verbose\n" +
	    		    "end\n";
		engine.eval(commandFunc);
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
	public JeusResult getJeusResult(Result result){
		return new JeusResultRb(runtime, result);
	}
	

}

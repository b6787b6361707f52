package jeus.tool.console.console.io;

import java.util.HashMap;
import java.util.Map;

import jeus.tool.console.executor.ConsoleException;

/**
 * A utility class for the reading of console input. It reflectively creates different implementations of the
 * ConsoleInput contract based on their availability. The implementations are cached once set up. 
 */
public class ConsoleInputFactory {

	/**
	 * Implementations are tried in this order, and the first that validates wins. The standard
	 * streams are the last resort.
	 */
	private static final String[] implementations = { "jeus.tool.console.console.io.JLineConsoleInput", "jeus.tool.console.console.io.JavaConsoleInput", "jeus.tool.console.console.io.StandardConsoleInput" }; 
	private static Map<String, ConsoleInput> consoleInputInstances = new HashMap<String, ConsoleInput>();

	/**
	 * Get the input implementation by explicitly specifying the class name.
	 * 
	 * @param className The implementation class name.
	 */
	public static ConsoleInput getInstance(String className) {
		// Only validated instances are cached. An implementation that fails validation is created
		// again on every call.
		ConsoleInput instance = consoleInputInstances.get(className);

		try {
			if (instance != null) {
				return instance;
			}
			instance = createInstance(className);
			// Returning null lets the no-argument lookup fall through to the next implementation.
			if (instance.validate()) {
				consoleInputInstances.put(className, instance);
				return instance;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any exception while creating an implementation, including a class missing from the
			// classpath, is rethrown and ends the fallback loop.
			throw new ConsoleException(e);
		}
	}

	/**
	 * Get the appropriate ConsoleInput implementation.
	 */
	public static ConsoleInput getInstance() {

		// The result is null only if no implementation validates.
		ConsoleInput instance = null;
		for (String impl : implementations) {
			instance = ConsoleInputFactory.getInstance(impl);
			if (instance != null) {
				break;
			}
		}
		return instance;
	}

	/**
	 * Create an instance of the given class name.
	 */
	private static ConsoleInput createInstance(String className) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException {

		Class<? extends ConsoleInput> clazz = Class.forName(className).asSubclass(
			ConsoleInput.class);
		return clazz.newInstance();

	}

}

package jeus.tool.console.executor;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Properties;

import jeus.tool.console.model.Result;

/**
 * The server's Console MBean, which runs the commands that the console does not hold.
 */
public interface ConsoleExecutorMBean {

	/**
	 * Runs the command on the server. A failure of the command comes back as the cause of an
	 * InvocationTargetException.
	 */
	Result runCommand(String[] input, Properties properties, Locale locale) throws InvocationTargetException,
			IllegalAccessException, NoSuchMethodException, ClassNotFoundException, InstantiationException;
}

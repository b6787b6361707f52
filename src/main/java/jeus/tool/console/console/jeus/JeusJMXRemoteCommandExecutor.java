/*
 * Runs a console command on a remote server by calling a console MBean through the context's MBean
 * server connection. execute adds the local client address and user name to the properties, builds
 * the MBean's object name from the context's server and domain, and invokes runCommand on a proxy
 * with the current locale. Failures become ConsoleException, except that a CommandException or
 * ConsoleException raised by the remote call is passed on as it is.
 */
package jeus.tool.console.console.jeus;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.console.executor.CommandException;
import jeus.tool.console.executor.CommandExecutor;
import jeus.tool.console.executor.ConsoleContext;
import jeus.tool.console.executor.ConsoleException;
import jeus.tool.console.executor.ConsoleExecutorMBean;
import jeus.tool.console.message.ConsoleMessageBundle;
import jeus.tool.console.message.JeusMessage_Jeusadmin;
import jeus.tool.console.message.LocaleContextHolder;
import jeus.tool.console.model.Result;
import jeus.util.net.NetworkConstants;

public class JeusJMXRemoteCommandExecutor implements CommandExecutor {
	@Override
	public Result execute(String[] input, ConsoleContext context, Properties properties) throws CommandException {
		MBeanServerConnection mBeanServerConnection = context.getMBeanServerConnection();
		Result result = null;
		// Fails before any remote call when the context has no connection set.
		if (mBeanServerConnection == null) {
			String message = ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_08);
			throw new ConsoleException(message);
		}

		// Creates a Properties object when none was given; otherwise the caller's object gets the
		// two local entries added to it.
		if(properties == null)
			properties = new Properties();
		properties.put("_localClientAddress", NetworkConstants.LOCAL_HOSTADDRESS);
		properties.put("_localUserName", System.getProperty("user.name"));

		try {
			ObjectName consoleMBean = new ObjectName(createObjectName(context));
			// Builds a plain MBean proxy (not an MXBean one, as the last argument is false), so
			// each call on consoleExecutor becomes an MBean invocation over the connection.
			ConsoleExecutorMBean consoleExecutor = MBeanServerInvocationHandler.newProxyInstance(mBeanServerConnection, consoleMBean, ConsoleExecutorMBean.class, false);
			result = consoleExecutor.runCommand(input, properties, LocaleContextHolder.getLocale());
		} catch(MalformedObjectNameException e) {
			throw new ConsoleException(e);
		} catch(NullPointerException e) {
			throw new ConsoleException(e);
		} catch (InvocationTargetException e) {
			if (e.getCause() != null) {
				if (e.getCause() instanceof CommandException) {
					throw (CommandException)e.getCause();
				} else if (e.getCause() instanceof ConsoleException) {
					throw (ConsoleException)e.getCause();
				} else {
					throw new ConsoleException(e.getCause());
				}
			} else {
				throw new ConsoleException(e);
			}
		} catch(IllegalArgumentException e) {
			throw new ConsoleException(e);
		} catch(IllegalAccessException e) {
			throw new ConsoleException(e);
		} catch (SecurityException e) {
			throw new ConsoleException(e);
		} catch (NoSuchMethodException e) {
			throw new ConsoleException(e);
		} catch (ClassNotFoundException e) {
			throw new ConsoleException(e);
		} catch (InstantiationException e) {
			throw new ConsoleException(e);
		}

		return result;
	}

	/**
	 * For server s1 in domain d1 on the domain admin server, this gives
	 * JEUS:j2eeType=Console,JMXManager=s1,J2EEDomain=d1,name=s1; on any other server,
	 * J2EEServer=s1 takes the place of the domain part.
	 */
	private String createObjectName(ConsoleContext context) {
		String objectName = "JEUS:j2eeType=Console";
		objectName = objectName + ",JMXManager=" + context.getServerName();
		if(context.isDomainAdminServer()) {
			objectName = objectName + ",J2EEDomain=" + context.getDomainName();
		} else {
			objectName = objectName + ",J2EEServer=" + context.getServerName();
		}
		objectName = objectName + ",name=" + context.getServerName();

		return objectName;
	}
}

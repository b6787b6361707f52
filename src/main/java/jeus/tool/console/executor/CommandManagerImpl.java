/*
 * Keeps a map from command name to a Command instance and a list of group names set from outside.
 * loadAdditionalCommands fills the map from a classpath properties-XML resource whose keys are
 * command names and whose values are class names. Lookups by name go straight to the map, while
 * lookups by group filter the map's values by each command's getGroupName. The resource name must
 * be set before loading, and the groups before any group lookup.
 */
package jeus.tool.console.executor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jeus.tool.console.message.ConsoleMessageBundle;
import jeus.tool.console.message.JeusMessage_Jeusadmin;

/**
 * Creates the commands that a classpath resource lists, as a properties XML of command name to
 * class name.
 */
public class CommandManagerImpl implements CommandManager {

	private String commandPropertiesResourceName;
	/**
	 * The list starts empty, so every group lookup throws NoSuchGroupException until setGroups is
	 * called.
	 */
	private List<String> groupNames = new ArrayList<String>();
	private final Map<String, Command> commands = new HashMap<String, Command>();

	/**
	 * Set the name of the resource that lists the commands.
	 */
	public void setCommandPropertiesResourceName(String commandPropertiesResourceName) {
		this.commandPropertiesResourceName = commandPropertiesResourceName;
	}

	/**
	 * Set the names of the groups that the commands belong to.
	 */
	public void setGroups(List<String> groupNames) {
		// The list is kept as given, not copied, and getGroupNames returns this same list.
		this.groupNames = groupNames;
	}

	/**
	 * Creates each command that the resource lists.
	 */
	public void loadAdditionalCommands() {
		Properties commandClasses = new Properties();
		// The resource is found through this class's class loader, and the stream is closed by the
		// try-with-resources.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(commandPropertiesResourceName)) {
			commandClasses.loadFromXML(in);
			for (String name : commandClasses.stringPropertyNames()) {
				// asSubclass throws ClassCastException for a class that is not a Command. Like
				// every other failure in this block, it becomes an unchecked ConsoleException, and
				// commands already put into the map stay there.
				Class<? extends Command> clazz = Class.forName(commandClasses.getProperty(name)).asSubclass(Command.class);
				// Each class needs a no-argument constructor. Loading again replaces the instance
				// of any name that is listed again.
				commands.put(name, clazz.getDeclaredConstructor().newInstance());
			}
		} catch (Exception e) {
			throw new ConsoleException(e);
		}
	}

	/** {@inheritDoc} */
	public Command getCommand(String commandName) throws NoSuchCommandException {
		Command command = commands.get(commandName);
		if (command == null) {
			throw new NoSuchCommandException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_33,
					new Object[] { commandName }));
		}
		return command;
	}

	/** {@inheritDoc} */
	public Command getCommand(String groupName, String commandName) throws NoSuchCommandException, NoSuchGroupException {
		Command command = getCommand(commandName);
		// The name is resolved first, so an unknown name fails before the group is checked. A
		// known command of another group gives the same Jeusadmin_33 message.
		if (!getCommands(groupName).contains(command)) {
			throw new NoSuchCommandException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_33,
					new Object[] { commandName }));
		}
		return command;
	}

	/** {@inheritDoc} */
	public List<Command> getCommands(String groupName) throws NoSuchGroupException {
		// The group must be in the list given to setGroups, even if some command's getGroupName
		// returns it.
		if (!groupNames.contains(groupName)) {
			throw new NoSuchGroupException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_34,
					new Object[] { groupName }));
		}
		List<Command> groupCommands = new ArrayList<Command>();
		for (Command command : commands.values()) {
			// The order of the returned commands follows HashMap iteration, so it is unspecified.
			if (command.getGroupName().equals(groupName)) {
				groupCommands.add(command);
			}
		}
		return groupCommands;
	}

	/** {@inheritDoc} */
	public List<String> getGroupNames() {
		return groupNames;
	}
}

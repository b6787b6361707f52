/*
 * Holds the state of one console session: a string-keyed map of session values, command and group
 * lookups handed to a command manager, console input, an MBean server connection, a node manager
 * client and a bounded command history. onCreate seeds the map with defaults so the typed getters
 * have values before any connection is made. readHistoryFromFile loads earlier commands and fixes
 * the history file, saveToHistory and writeRecord capture entered commands, and onDestroy closes
 * connections and file transfer clients, ends recording and writes the history back.
 * readHistoryFromFile must run before onDestroy, because it sets the file that onDestroy writes
 * to. Commands go through run, which may append a default server option before handing the tokens
 * to the executor and retries without it when the executor rejects that option.
 */
package jeus.tool.console.console.jeus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.MBeanServerConnection;

import jeus.management.enterprise.agent.MBeanServerConnectionClientManager2;
import jeus.management.enterprise.agent.MBeanServerConnectionManager2;
import jeus.security.base.Subject;
import jeus.server.filetransfer.FileSynchronizer;
import jeus.tool.console.annotation.Environment;
import jeus.tool.console.command.local.nodemanager.NMClient;
import jeus.tool.console.console.io.ConsoleInput;
import jeus.tool.console.executor.Command;
import jeus.tool.console.executor.CommandException;
import jeus.tool.console.executor.CommandExecutor;
import jeus.tool.console.executor.CommandManager;
import jeus.tool.console.executor.ConsoleContext;
import jeus.tool.console.executor.ConsoleException;
import jeus.tool.console.executor.NoSuchCommandException;
import jeus.tool.console.executor.NoSuchGroupException;
import jeus.tool.console.message.ConsoleMessageBundle;
import jeus.tool.console.message.JeusMessage_Jeusadmin;
import jeus.tool.console.model.Result;
import jeus.tool.console.util.ConsoleUtil;
import jeus.util.HostInfo;
import jeus.util.net.NetworkConstants;

import org.apache.commons.cli.UnrecognizedOptionException;

public class JeusJMXConsoleContext implements ConsoleContext {
	private ConsoleInput consoleInput;
	private MBeanServerConnection mBeanServerConnection;
	private CommandExecutor commandExecutor;
	private CommandManager commandManager;

	/**
	 * Session values keyed by names with a leading underscore, such as connection flags, remote
	 * address and port, subject and record target; every typed getter below reads from here.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();

	private LinkedHashMap<String, Object> commandQueue = new LinkedHashMap<String, Object>();

	/**
	 * History lives in the file commandhistory inside the .jeusadmin directory under the user's
	 * home directory.
	 */
	private static final String DIR_USER_HOME = System.getProperty("user.home");
	private static final String DIR_JEUSADMIN_HOME = DIR_USER_HOME + File.separator + ".jeusadmin";
	private static final String FILE_COMMAND_HISTORY = "commandhistory";

	/**
	 * Maximum size of command history.
	 */
	@Environment
	public static final int MAX_HISTORY_SIZE = 100;

	/**
	 * Command history file
	 */
	private File jeusadminCommandHistoryFile;

	/**
	 * Command history list
	 */
	private final List<String> commandHistoryList = new ArrayList<String>(MAX_HISTORY_SIZE);

	public void setCommandExecutor(CommandExecutor commandExecutor) {
		this.commandExecutor = commandExecutor;
	}

	
	public void setCommandManager(CommandManager commandManager) {
		this.commandManager = commandManager;
	}

	
	public void setReader(ConsoleInput consoleInput) {
		this.consoleInput = consoleInput;
	}
	
	/**
	 * Casts the stored value to the requested type, so a key holding another type raises
	 * ClassCastException, and a missing key gives null.
	 */
	public <T> T get(String key, Class<T> valueType) {
		return valueType.cast(map.get(key));
	}

	/**
	 * Unboxes the stored Boolean, so the key must hold a Boolean; onCreate stores false for the
	 * flags read through here.
	 */
	public boolean getBoolean(String key) {
		return get(key, Boolean.class);
	}
	
	public char getChar(String key) {
		return get(key, Character.class);
	}
	
	public double getDouble(String key) {
		return get(key, Double.class);
	}
	
	public int getInt(String key) {
		return get(key, Integer.class);
	}
	
	public String getString(String key) {
		return get(key, String.class);
	}

	public void set(String key, Object value) {
		map.put(key, value);
	}
	
	public Command getCommand(String commandName) throws NoSuchCommandException {
		return commandManager.getCommand(commandName);
	}

	public Command getCommand(String groupName, String commandName) throws NoSuchCommandException, NoSuchGroupException {
		return commandManager.getCommand(groupName, commandName);
	}

	public List<Command> getCommands(String groupName) throws NoSuchGroupException {
		return commandManager.getCommands(groupName);
	}

	public List<String> getGroupNames() {
		return commandManager.getGroupNames();
	}

	/**
	 * Returns the live list rather than a copy, so callers see later additions and removals made
	 * by saveToHistory.
	 */
	public List<String> getCommandHistory() {
		return commandHistoryList;
	}
	
	public String readLine(String prompt) {
		return consoleInput.readLine(prompt);
	}

	public String readPassword(String prompt) {
		return consoleInput.readPassword(prompt);
	}

	public Result run(String command) throws CommandException {
		return run(command, null);
	}

	public Result run(String command, Properties properties) throws CommandException {
		// Splits the line into tokens with ConsoleUtil.split, then follows the array path.
		return run(ConsoleUtil.split(command), properties);
	}
	
	public Result run(String[] command) throws CommandException {
		return run(command, null);
	}
	
	public Result run(String[] command, Properties properties) throws CommandException {
		boolean isServerOptionSpecified = false;
		boolean usingDefaultServerOpt = false;

		// Looks for an explicit -server token anywhere in the command, so a server the user names
		// is never overridden by the session default.
		for (String commandToken: command) {
			if (commandToken.equals("-server")) {
				isServerOptionSpecified = true;
			}
		}
		
		String defaultServersOpt = getString("_defaultServersOpt");

		// When a default servers value is set, it reaches the executor as the servers property,
		// replacing any caller value under that key; a Properties object is created if the caller
		// passed none.
		if (defaultServersOpt != null) {
			if (properties == null) {
				properties = new Properties();
			}

			properties.put("servers", defaultServersOpt);
		}

		String defaultServerOpt = getString("_defaultServerOpt");
		String[] appliedCommand = command;
		
		// With a default server s1, the command [cmd, -a] becomes [cmd, -a, -server, s1]; the
		// original array stays unchanged so the retry below can use it.
		if (!isServerOptionSpecified && defaultServerOpt != null) {
			int size = command.length + 2;
			appliedCommand = new String[size];
			System.arraycopy(command, 0, appliedCommand, 0, command.length);
			appliedCommand[size-2] = "-server";
			appliedCommand[size-1] = defaultServerOpt;

			usingDefaultServerOpt = true;
		}

		Result result = null;
		try {
			result = commandExecutor.execute(appliedCommand, this, properties);
		} catch(ConsoleException e) {
			if (e.getCause() == null) {
				throw e;
			}

			// A retry happens only when the failure came from the appended default: the cause must
			// be an unrecognized option, the default must have been applied, and the rejected
			// option must be -server; every other failure propagates unchanged.
			if (!(e.getCause() instanceof UnrecognizedOptionException) || !usingDefaultServerOpt) {
				throw e;
			}

			String option = ((UnrecognizedOptionException)e.getCause()).getOption();
			if (option == null || !(option.equals("-server"))) {
				throw e;
			}

			// Reruns with the original tokens for commands that take no -server option; the
			// servers property set above is still passed.
			result = commandExecutor.execute(command, this, properties);
		}

		return result;
	}



	/**
	 * Closes all client-side MBean server connections, then disconnects every cached file transfer
	 * client; IO errors are ignored so one failed disconnect does not stop the rest.
	 */
	public void onDestroy() {
		MBeanServerConnectionClientManager2.getInstance().closeAll();

		Map<HostInfo, FileSynchronizer> ftpClientMap = FileSynchronizer.getFTPClientMap();
		for (FileSynchronizer fileSynchronizer : ftpClientMap.values()) {
			try {
				fileSynchronizer.disconnect();
			} catch (IOException e) { /* ignore */ }
		}

		PrintWriter out = null;

		// Clears the record target first so isRecord reports false afterwards, then closes the
		// record writer stored under _RecordFile.
		if(isRecord()) {
			set("_Record", "");

			try {
				out = get("_RecordFile", PrintWriter.class);
			} finally {
				out.close();
			}
		}

		// Overwrites the history file with the current list, one command per line; write errors
		// are swallowed so shutdown continues.
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(jeusadminCommandHistoryFile)));

			for (String commandString : commandHistoryList) {
				out.println(commandString);
			}
		} catch (IOException e) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Seeds defaults: not connected to a server or node manager, not verbose, not the admin
	 * server, not script mode, not recording, port 0, and the local host name as the remote
	 * address.
	 */
	public void onCreate() {
		map.put("_isConnected", false);
		map.put("_isNMConnected", false);
		map.put("_verbose", false);
		map.put("_isDAS", false);
		map.put("_remotePort", 0);
		map.put("_remoteAddress", NetworkConstants.LOCAL_HOSTNAME);
		map.put("_subject", null);
		map.put("_printResultToFile", false);
		map.put("_script", false);
		map.put("_Record", "");
	}

	@Override
	public boolean isConnected() {
		return getBoolean("_isConnected");
	}

	public boolean isNMConnected() {
		return getBoolean("_isNMConnected");
	}

	protected NMClient nmClient;

	public void setMBeanServerConnection(MBeanServerConnection mBeanServerConnection) {
		this.mBeanServerConnection = mBeanServerConnection;
	}

	@Override
	public MBeanServerConnection getMBeanServerConnection() {
		return this.mBeanServerConnection;
	}

	/**
	 * Closes the connections tracked by MBeanServerConnectionManager2 and leaves the
	 * mBeanServerConnection field as it is.
	 */
	public void closeMBeanServerConnection() {
		MBeanServerConnectionManager2.getInstance().closeAll();
	}

	public NMClient getNMClient() {
		return nmClient;
	}

	public void setNMClient(NMClient nmClient) {
		this.nmClient = nmClient;
	}

	public String getNMDomainName() {
		return getString("_NMDomainName");
	}

	public String getNMAddress() {
		return getString("_NMAddress");
	}

	public int getNMPort() {
		return getInt("_NMPort");
	}
	
	public String getNMConnectionType() {
		return getString("_NMConnectionType");
	}

	@Override
	public boolean isDomainAdminServer() {
		return getBoolean("_isDAS");
	}

	@Override
	public String getDomainName() {
		return getString("_domainName");
	}

	@Override
	public String getServerName() {
		return getString("_serverName");
	}

	
	/**
	 * When connected to a server, the prompt holds the domain and server names joined by a dot,
	 * with a message before them on the domain admin server. When only the node manager is
	 * connected, it holds a message followed by the node manager's domain name; otherwise it holds
	 * a fallback message. A recording marker may follow, and > always ends it. For example, domain
	 * d1, server s1, not the admin server and not recording gives d1.s1>.
	 */
	public String getPrompt() {
		StringBuilder prompt = new StringBuilder();

		if (isConnected()) {
			if (isDomainAdminServer()) {
				prompt.append(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_20));
			}
			prompt.append(getDomainName()).append(".").append(getServerName());
		} else if (isNMConnected()) {
			prompt.append(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_21)).append(getNMDomainName());
		}

		if (prompt.length() == 0) {
			prompt.append(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_22));
		}

		if(isRecord()) {
			prompt.append(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_32));
		}

		prompt.append(">");

		return prompt.toString();
	}

	/**
	 * Read old command from command history file.
	 */
	public void readHistoryFromFile() {
		// Problems are printed to standard output rather than thrown, so the console starts even
		// without history.
		PrintStream out = System.out;

		File jeusadminHome = new File(DIR_JEUSADMIN_HOME);
		// Sets the file that onDestroy later writes the history back to.
		jeusadminCommandHistoryFile = new File(jeusadminHome, FILE_COMMAND_HISTORY);

		if (!jeusadminHome.exists()) {
			// Creates only the .jeusadmin directory itself, under the existing home directory.
			jeusadminHome.mkdir();
		}

		if (jeusadminCommandHistoryFile.exists()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(jeusadminCommandHistoryFile));
				String commandString;
				while( (commandString = bufferedReader.readLine()) != null) {
					// Lines are appended with no cap, so a longer file loads in full;
					// saveToHistory then removes one old entry for each new command.
					commandHistoryList.add(commandString);
				}
			} catch (Exception e) {
				out.println(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_31) + e.toString());
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			try {
				jeusadminCommandHistoryFile.createNewFile();
			} catch (IOException e) {
				out.println(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_23) + e.toString());
			}
		}

		// Publishes the history cap under _commandHistorySize for code that reads the session map.
		map.put("_commandHistorySize", MAX_HISTORY_SIZE);
	}

	/**
	 * Save the given command into command history list.
	 * 
	 * @param fullCommandString full string of the command
	 */
	public void saveToHistory(String fullCommandString) {
		// Commands that list or recall history are not stored: anything starting with history, and
		// ! or p alone or followed by a space, so recalling an entry does not add the recall
		// itself.
		if (fullCommandString.startsWith("history")
				|| fullCommandString.equals("!")
				|| fullCommandString.startsWith("! ")
				|| fullCommandString.equals("p")
				|| fullCommandString.startsWith("p ")) {

			return;
		}

		// Drops the oldest entry once the cap is reached, so the list keeps the most recent
		// commands; at 100 entries, the first is removed before the 101st is added.
		if (commandHistoryList.size() >= MAX_HISTORY_SIZE) {
			commandHistoryList.remove(0);
		}

		commandHistoryList.add(fullCommandString);
	}

	/**
	 * Skips start-record and the recall commands, then writes the command as a script call in a
	 * format chosen by the record file's extension. With record file a.py, the command ls becomes
	 * command("ls", True); with .rb it becomes $command.call "ls", true. Any other extension uses
	 * an empty format, so an empty line is written.
	 */
	public void writeRecord(String command) throws IOException {
		if (command.startsWith("start-record")
				|| command.equals("!")
				|| command.startsWith("! ")
				|| command.equals("p")
				|| command.startsWith("p ")) {

			return;
		}

		String recordFile = get("_Record", String.class);
		PrintWriter writer = get("_RecordFile", PrintWriter.class);
		String formatStr = "";
		if(recordFile.endsWith(".py")) {
			formatStr = "command(\"%s\", True)";
		} else if(recordFile.endsWith(".rb")) {
			formatStr = "$command.call \"%s\", true";
		}

		writer.println( String.format(formatStr, command));
	}

	/**
	 * Returns the value indicating that verbose mode is on.
	 * 
	 * @return true if verbose mode is on
	 */
	@Environment
	public boolean isVerbose() {
		return getBoolean("_verbose");
	}

	/**
	 * Returns the value indicating that current mode is batch or script mode.
	 * 
	 * @return true if current mode is batch or script mode
	 */
	public boolean isScriptMode() {
		return getBoolean("_script");
	}

	/**
	 * Returns the value indicating that current state is recording mode
	 * 
	 * @return true if current state is recording mode, otherwise false
	 */
	public boolean isRecord() {
		// Recording is on when _Record holds a non-empty file name; onCreate and onDestroy set it
		// back to empty.
		return !getString("_Record").isEmpty();
	}

	/**
	 * Returns address of remote machine that is connected
	 * 
	 * @return Address of remote machine that is connected
	 */
	public String getRemoteAddress() {
		return getString("_remoteAddress");
	}

	/**
	 * Returns port number of remote machine that is connected
	 * 
	 * @return Port number of remote machine that is connected
	 */
	public int getRemotePort() {
		return getInt("_remotePort");
	}

	/**
	 * Returns current subject object
	 * 
	 * @return Current subject object
	 */
	public Subject getCurrentSubject() {
		return get("_subject", Subject.class);
	}
	
	/**
	 * This context does not support path navigation; both path accessors always throw
	 * IllegalStateException with a message naming the class.
	 */
	public Deque<String> getCurrentPath() {
		throw new IllegalStateException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_26, new Object[]{getClass().getSimpleName()}));
	}

	public void setCurrentPath(Deque<String> currentPath) {
		throw new IllegalStateException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_26, new Object[]{getClass().getSimpleName()}));
	}
}

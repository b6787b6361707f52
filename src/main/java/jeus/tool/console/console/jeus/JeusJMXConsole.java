/*
 * Drives the jeusadmin console. It builds a context whose executor tries local commands first and,
 * when connected, falls back to remote ones, then runs the startup arguments as the first command.
 * Afterwards it either runs one script file through a language interpreter, which calls back into
 * command, or loops over lines typed by the user. Each typed line goes through processRequest,
 * which strips -verbose, -repeat/-interval and a trailing redirection before running it. Results
 * go to standard output and, when redirected, are appended to a file.
 */
package jeus.tool.console.console.jeus;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.console.console.Console;
import jeus.tool.console.console.interpreter.Interpreter;
import jeus.tool.console.console.interpreter.InterpreterFactory;
import jeus.tool.console.console.io.ConsoleInputFactory;
import jeus.tool.console.executor.CommandException;
import jeus.tool.console.executor.CommandExecutor;
import jeus.tool.console.executor.CommandExecutorImpl;
import jeus.tool.console.executor.CommandManagerImpl;
import jeus.tool.console.executor.ConsoleException;
import jeus.tool.console.executor.util.RawFormatter;
import jeus.tool.console.group.LocalGroupFactory;
import jeus.tool.console.message.ConsoleMessageBundle;
import jeus.tool.console.message.JeusMessage_Jeusadmin;
import jeus.tool.console.message.LocaleContextHolder;
import jeus.tool.console.model.JeusResult;
import jeus.tool.console.model.Result;
import jeus.tool.console.util.ConsoleUtil;
import jeus.util.logging.JeusLogger;

import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.ParseException;

public class JeusJMXConsole implements Console {

	private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.tool.console");
	/**
	 * Trimmed input that is empty or made only of quote characters is skipped by checkInput.
	 */
	private static final String[] DO_NOTHING_INPUTS = { "", "[\"']+" };

	private JeusJMXConsoleContext context;
	/**
	 * Holds lines waiting to run; the loop reads a new line only when the queue is empty.
	 */
	private Queue<String> commandQueue = new LinkedList<String>();
	private String cmd;
	/**
	 * Set only in script mode; command needs it to wrap results for the script language.
	 */
	private Interpreter interp = null;
	

	public JeusJMXConsole() {
		CommandManagerImpl commandManager = new CommandManagerImpl();
		commandManager.setCommandPropertiesResourceName("META-INF/localcommand.xml");
		commandManager.setGroups(new LocalGroupFactory().getGroups());
		commandManager.loadAdditionalCommands();
		CommandExecutor localCommandExecutor = new CommandExecutorImpl();
		CommandExecutor remoteCommandExecutor = new JeusJMXRemoteCommandExecutor();
		JeusJMXConsoleCommandExecutor consoleCommandExecutor = new JeusJMXConsoleCommandExecutor();
		consoleCommandExecutor.setLocalCommandExecutor(localCommandExecutor);
		consoleCommandExecutor.setRemoteCommandExecutor(remoteCommandExecutor);

		context = new JeusJMXConsoleContext();
		context.onCreate();
		context.setReader(ConsoleInputFactory.getInstance());
		context.setCommandExecutor(consoleCommandExecutor);
		context.setCommandManager(commandManager);

		context.readHistoryFromFile();

		LocaleContextHolder.setLocale(Locale.getDefault());
	}

	@Override
	public void run(String[] args) {
		try {
			// Any startup failure prints the error, destroys the context and exits with status 1.
			Result result = context.run(buildStartUpCommand(args));

			printResult(result, null);
		} catch (Exception e) {
			printError(e, context.isVerbose());
			context.onDestroy();
			System.exit(1);
		}

		printWelcomeMessage();

		if (context.isScriptMode()) {
			String fileArgv = context.get("_scriptFile", String.class);
			String filename = "";
			// Splits on whitespace but keeps double-quoted parts whole; e.g. run.py "a b" c gives
			// the file name run.py and argv [a b, c] once the surrounding quotes are stripped.
			Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(fileArgv);
			final List<String> argv = new ArrayList<String>();
			// The first token is the script file name; the file name stays empty if nothing
			// matches.
			if(m.find()){
				filename = m.group(1).replaceAll("^\"|\"$", "");
			}
			while (m.find()) {
				argv.add(m.group(1).replaceAll("^\"|\"$", ""));
			}
			try {
				// Order matters: the factory attaches the engine, initialize binds this console
				// and argv, and only then does run evaluate the file.
				interp = InterpreterFactory.getInterpreter(filename);
				interp.initialize(this,argv);
				interp.run();
			} catch (Exception e) {
				printError(e, context.isVerbose());
				context.onDestroy();
				System.exit(1);
			}
			// Script mode ends after the script and never enters the interactive loop.
			return;
		}

		while (true) {
			if (commandQueue.isEmpty()) {
				cmd = context.readLine(context.getPrompt());
				// Skipped lines are not queued, and the prompt is shown again.
				if (!checkInput(cmd.trim())) {
					continue;
				}
				commandQueue.add(cmd);
			}
			processRequest(commandQueue.poll());
		}
	}
	

	/**
	 * Runs one command line and handles console-level options before passing the rest to the
	 * context. Exceptions are printed rather than propagated, and the redirection flags are
	 * cleared afterwards so they apply to this line only.
	 */
	private void processRequest(String cmd) {
		List<String> rawCommand = new ArrayList<String>();
		boolean currentVerbose = context.isVerbose();
		String[] request = ConsoleUtil.split(cmd);
		String repeatMsg = null;
		String commandOnRepeat = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		for (String requestToken : request) {
			// -verbose is removed, turning on stack traces for this line's errors, only when other
			// tokens exist; on its own it passes through as a command.
			if (request.length > 1 && requestToken.equals("-verbose")) {
				currentVerbose = true;
			} else {
				rawCommand.add(requestToken);
			}
		}

		try {
			int repeatIndex = rawCommand.indexOf("-repeat");
			int repeatCount = 1;
			// Milliseconds. -interval N multiplies it, so -repeat 3 -interval 5 runs the command
			// three times with 5000 ms sleeps in between.
			int repeatInterval = 1000;
			if (repeatIndex != -1) {
				try {
					repeatCount = Integer.parseInt(rawCommand.get(repeatIndex + 1));
				} catch (IndexOutOfBoundsException ioobe) {
					throw new MissingArgumentException(ConsoleMessageBundle
							.getMessage(JeusMessage_Jeusadmin.Jeusadmin_02));
				} catch (NumberFormatException nfe) {
					throw new ParseException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_03));
				}
				// The value is removed by index before the flag, because removing the flag first
				// would shift the value's position.
				rawCommand.remove(repeatIndex + 1);
				rawCommand.remove("-repeat");

				int intervalIndex = rawCommand.indexOf("-interval");
				if (intervalIndex != -1) {
					try {
						repeatInterval *= Integer.parseInt(rawCommand.get(intervalIndex + 1));
					} catch (IndexOutOfBoundsException ioobe) {
						throw new MissingArgumentException(ConsoleMessageBundle
								.getMessage(JeusMessage_Jeusadmin.Jeusadmin_04));
					} catch (NumberFormatException nfe) {
						throw new ParseException(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_05));
					}
					rawCommand.remove(intervalIndex + 1);
					rawCommand.remove("-interval");
				}

				commandOnRepeat = cmd;
			}

			// The sleep runs as a console command between iterations, but not after the last one.
			String[] sleepCommand = { "_sleep", "-time", String.valueOf(repeatInterval) };
			int size = rawCommand.size();
			// A second-to-last > or >> redirects output to the file named by the last token, and
			// both tokens are removed. Both operators append, since printResult opens the file in
			// append mode.
			if (rawCommand.size() > 2 && rawCommand.get(size - 2).equals(">") || rawCommand.size() > 2 && rawCommand.get(size - 2).equals(">>")) {
				context.set("_printResultToFile", true);
				context.set("_resultFileName", rawCommand.get(size - 1));
				rawCommand.remove(size - 1);
				rawCommand.remove(size - 2);
			}

			int currentRepeatCount = 1;
			String[] interruptCommand = null;
			while (currentRepeatCount <= repeatCount) {
				Result result = null;
				boolean needToReconnect = false;
				// An I/O cause makes the next iteration run reconnect, targeting the whole line,
				// in place of the command. That iteration advances the count, so the failed run is
				// not repeated. Any other exception ends the loop and is printed.
				try {
					if (interruptCommand == null) {
						result = context.run(rawCommand.toArray(new String[0]));
					} else {
						result = context.run(interruptCommand);
						if (!interruptCommand[0].equals("reconnect")) {
							currentRepeatCount--;
						}
						interruptCommand = null;
					}
				} catch (UndeclaredThrowableException e) {
					if (e.getCause() != null) {
						if (e.getCause() instanceof IOException) {
							interruptCommand = new String[] { "reconnect", "-target", cmd };
							needToReconnect = true;
						}
					}
					if (!needToReconnect) {
						throw e;
					}
				}

				// For p and ! the result message is itself processed as a command line,
				// recursively.
				if (rawCommand.get(0).equals("p") || rawCommand.get(0).equals("!")) {
					processRequest(result.getMessage());
				}

				// Only repeated runs get a header with the time, the line and "i of n", where i is
				// the count before it is advanced.
				if (repeatCount > 1) {
					String currentTime = sdf.format(new Date());
					repeatMsg = ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_16,
							new Object[] { currentTime, commandOnRepeat, Integer.valueOf(currentRepeatCount),
							Integer.valueOf(repeatCount) });
				}
				// Every iteration, reconnects included, saves the original line to history and,
				// when recording, to the record.
				context.saveToHistory(cmd);
				if (context.isRecord()) {
					context.writeRecord(cmd);
				}
				if (!needToReconnect) {
					printResult(result, repeatMsg);
				}
				if (interruptCommand == null) {
					currentRepeatCount++;
				}
				if (currentRepeatCount <= repeatCount) {
					try {
						result = context.run(sleepCommand);
					} catch (CommandException e) {
						// ignore
					}
				}
			}
		} catch (Exception e) {
			printError(e, currentVerbose);
		} finally {
			commandOnRepeat = null;
			context.set("_printResultToFile", false);
			context.set("_resultFileName", "");
		}
	}

	/**
	 * A null line counts as nothing to do.
	 */
	private static boolean checkInput(String input) {
		if (input == null) {
			return false;
		}

		for (String s : DO_NOTHING_INPUTS) {
			if (input.matches(s)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Script entry point: runs a command string through the same context, prints only when
	 * verbose, records it, and wraps the result for the script language. interp is set only in
	 * script mode.
	 */
	public JeusResult command(final String cmd,final boolean verbose) throws CommandException, IOException{
		Result result = context.run(cmd);
		if (verbose) {
			printResult(result, null);
		}
		if (context.isRecord()) {
			context.writeRecord(cmd);
		}
		return interp.getJeusResult(result);
	}
	public JeusResult command(final String cmd) throws CommandException, IOException{
		return command(cmd, false);
	}
	

	private static void printWelcomeMessage() {
		System.out.println(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_01));
		System.out.println(ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_18));
	}

	/**
	 * Prints the root cause's message, and its stack trace only when verbose.
	 */
	private void printError(Throwable t, boolean verbose) {
		Throwable cause = ConsoleUtil.getCause(t);
		String stackTrace = ConsoleUtil.getStackTrace(cause);
		String errorMsg = ConsoleUtil.getErrorMessage(cause);

		// Print Error
		System.out.println(errorMsg);
		if (verbose) {
			System.out.println(stackTrace);
		}
	}

	/**
	 * Formats into a buffer so the same text goes both to the logger and to standard output. With
	 * redirection on, a FileHandler is attached only for this call, then removed and closed in
	 * finally so later results do not reach the file.
	 */
	private void printResult(Result model, String repeatMsg) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		FileHandler fileHandler = null;

		if (repeatMsg != null && !repeatMsg.isEmpty()) {
			pw.println(repeatMsg);
			pw.println();
		}

		try {
			if (context.getBoolean("_printResultToFile")) {
				String resultFileName = context.getString("_resultFileName");
				fileHandler = new FileHandler(resultFileName, true);
				fileHandler.setFormatter(new RawFormatter());
				// The message is logged at SEVERE too, so this handler accepts it.
				fileHandler.setLevel(Level.SEVERE);
				logger.addHandler(fileHandler);
			}
			ConsoleUtil.printResult(pw, model);
			logger.log(Level.SEVERE, sw.toString());
			System.out.print(sw.toString());
		} catch (Exception e) {
			throw new ConsoleException(
					ConsoleMessageBundle.getMessage(JeusMessage_Jeusadmin.Jeusadmin_07), e);
		} finally {
			if (fileHandler != null) {
				logger.removeHandler(fileHandler);
				fileHandler.close();
			}
		}
	}

	/**
	 * Prepends "jeusadmin" as the command name; with no arguments the result is just [jeusadmin].
	 */
	static String[] buildStartUpCommand(String[] args) {
		StringBuilder startUpArgument = new StringBuilder();
		String[] result;
		if (args.length == 0) {
			result = new String[1];
			result[0] = "jeusadmin";
		} else if (args[0].startsWith("|+|")) {
			for (String arg : args) {
				startUpArgument.append(" ").append(arg);
			}
			String unprocessedArgs = startUpArgument.toString().trim();
			String[] processedArgs = unprocessedArgs.split("\\|\\+\\|");
			result = new String[processedArgs.length];
			result[0] = "jeusadmin";
			System.arraycopy(processedArgs, 1, result, 1, processedArgs.length - 1);
		} else {
			// Otherwise the arguments are kept as they are after the command name.
			result = new String[args.length + 1];
			result[0] = "jeusadmin";
			System.arraycopy(args, 0, result, 1, args.length);
		}

		return result;
	}

}

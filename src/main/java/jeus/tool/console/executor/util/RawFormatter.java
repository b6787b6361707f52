package jeus.tool.console.executor.util;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes the message of a log record as it is, with nothing added.
 */
public class RawFormatter extends Formatter {

	/** {@inheritDoc} */
	@Override
	public String format(LogRecord record) {
		return record.getMessage();
	}
}

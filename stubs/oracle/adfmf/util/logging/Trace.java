package oracle.adfmf.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for MAF: logs to the logger given, naming the class and the method.
 */
public class Trace {
	public static void log(Logger logger, Level level, Class<?> source, String method, String message) {
		logger.logp(level, source.getName(), method, message);
	}

	public static void log(Logger logger, Level level, Class<?> source, String method, String message, Object[] params) {
		logger.logp(level, source.getName(), method, message, params);
	}

	/**
	 * Logs bundle and id as text, where MAF resolves the bundled message.
	 */
	public static void log(Logger logger, Level level, Class<?> source, String method, String bundle, String messageId,
			Object[] params) {
		logger.logp(level, source.getName(), method, bundle + " " + messageId, params);
	}
}

package oracle.eclipse.tools.rest.runtime.util;

public class RuntimeUtil {
	/**
	 * Runs the runnable and drops any exception that it throws.
	 */
	public static void executeAndIgnoreException(Runnable runnable) {
		try {
			runnable.run();
		} catch (Exception e) {
			// ignored
		}
	}
}

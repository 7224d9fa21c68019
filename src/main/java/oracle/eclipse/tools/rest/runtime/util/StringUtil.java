/*
 * Tests a string, treating null and "" alike as empty.
 */
package oracle.eclipse.tools.rest.runtime.util;

public class StringUtil {
	public static boolean isNotEmpty(String value) {
		return value != null && !value.isEmpty();
	}
}

package oracle.eclipse.tools.rest.runtime.util;

import java.net.URI;

public class ConnectionURIUtil {
	public static final String CONNECTION_SCHEME = "connection";

	/**
	 * A URI of the form connection://NAME/path?query names its own connection and gives {NAME,
	 * "/path?query"}; any other URI gives an empty array.
	 */
	public static String[] parseConnectionURI(String uri) {
		URI parsed = URI.create(uri);
		if (!CONNECTION_SCHEME.equalsIgnoreCase(parsed.getScheme()) || parsed.getRawAuthority() == null) {
			return new String[0];
		}
		String query = parsed.getRawQuery() == null ? "" : "?" + parsed.getRawQuery();
		return new String[] { parsed.getRawAuthority(), parsed.getRawPath() + query };
	}
}

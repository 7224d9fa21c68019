package oracle.eclipse.tools.rest.runtime.address;

import java.net.URI;

public class AddressUtil {
	/**
	 * Returns "scheme://authority" of an absolute URI, or null for a URI without a scheme.
	 */
	public static String getSchemeAuthority(String uri) {
		URI parsed = URI.create(uri);
		return parsed.getScheme() == null ? null : parsed.getScheme() + "://" + parsed.getRawAuthority();
	}
}

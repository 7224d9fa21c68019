package oracle.eclipse.tools.rest.runtime.client;

import java.net.URI;
import java.util.List;

import oracle.eclipse.tools.rest.runtime.NameValuePair;

public interface ResponseObject {
	RequestObject getRequestObject();

	URI getRequestURI();

	int getStatusCode();

	String getStatusReason();

	String getMediaType();

	/**
	 * The charset parameter of the media type, or null.
	 */
	String getCharset();

	/**
	 * True when the type and subtype equal the given ones, ignoring case and parameters.
	 */
	boolean matchMediaType(String mediaType);

	List<NameValuePair> getHeaders();

	/**
	 * The body as a String where it could be read as one, else its bytes; null for no body.
	 */
	Object getEntity();
}

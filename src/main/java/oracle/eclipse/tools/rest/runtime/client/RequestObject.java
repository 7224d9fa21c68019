/*
 * A request's method and URI, fixed at construction, plus a header list that callers fill after
 * creating it, as the test's request helper does.
 */
package oracle.eclipse.tools.rest.runtime.client;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.rest.runtime.NameValuePair;
import oracle.eclipse.tools.rest.runtime.restapi.HTTPMethod;

public class RequestObject {
	private final HTTPMethod method;
	private final URI uri;
	private final List<NameValuePair> headers = new ArrayList<>();

	public RequestObject(HTTPMethod method, URI uri) {
		this.method = method;
		this.uri = uri;
	}

	public HTTPMethod getMethod() {
		return method;
	}

	public URI getURI() {
		return uri;
	}

	public List<NameValuePair> getHeaders() {
		return headers;
	}
}

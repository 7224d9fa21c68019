/*
 * Holds a response that is filled in through its setters and answers the ResponseObject queries
 * about it. getCharset and matchMediaType parse the stored media type string on each call rather
 * than keeping parsed parts. putHeaders appends to a single live header list, keeping repeated
 * names and each name's values in their list order.
 */
package oracle.eclipse.tools.impl.rest.runtime.client;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.rest.runtime.NameValuePair;
import oracle.eclipse.tools.rest.runtime.client.RequestObject;
import oracle.eclipse.tools.rest.runtime.client.ResponseObject;

public class BasicResponseObject implements ResponseObject {
	private RequestObject requestObject;
	private URI requestURI;
	private int statusCode;
	private String statusReason;
	private String mediaType;
	private final List<NameValuePair> headers = new ArrayList<>();
	private Object entity;

	/**
	 * Adds a header for each value of each named header; the null key, the status line, is skipped.
	 */
	public static void putHeaders(BasicResponseObject responseObject, Map<String, List<String>> headers) {
		headers.forEach((name, values) -> {
			if (name != null) {
				values.forEach(value -> responseObject.headers.add(new NameValuePair(name, value)));
			}
		});
	}

	@Override
	public RequestObject getRequestObject() {
		return requestObject;
	}

	public void setRequestObject(RequestObject requestObject) {
		this.requestObject = requestObject;
	}

	@Override
	public URI getRequestURI() {
		return requestURI;
	}

	public void setRequestURI(URI requestURI) {
		this.requestURI = requestURI;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String getStatusReason() {
		return statusReason;
	}

	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}

	@Override
	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	@Override
	public String getCharset() {
		if (mediaType != null) {
			// Each ';' piece is split at its first '=' only. Example: "text/plain;
			// charset=\"ISO-8859-1\"" yields the piece " charset=\"ISO-8859-1\"", whose name trims
			// to charset, and the value loses its quotes to give ISO-8859-1. The leading type
			// piece has no '=' and is skipped, and the first charset parameter wins.
			for (String parameter : mediaType.split(";")) {
				String[] nameValue = parameter.split("=", 2);
				if (nameValue.length == 2 && "charset".equalsIgnoreCase(nameValue[0].trim())) {
					return nameValue[1].trim().replace("\"", "");
				}
			}
		}
		return null;
	}

	@Override
	public boolean matchMediaType(String mediaType) {
		// Compares only the part before the first ';' on each side, trimmed and case-insensitive,
		// so "Application/JSON" matches a stored "application/json; charset=UTF-8". A response
		// with no media type matches nothing.
		return this.mediaType != null && this.mediaType.split(";")[0].trim().equalsIgnoreCase(mediaType.split(";")[0].trim());
	}

	@Override
	public List<NameValuePair> getHeaders() {
		// The live list, shared by putHeaders and callers.
		return headers;
	}

	@Override
	public Object getEntity() {
		return entity;
	}

	/**
	 * Keeps the text where it is not null, else the bytes.
	 */
	public void setEntity(String text, byte[] bytes) {
		// A String entity is chosen over the bytes whenever text is non-null, which is what lets
		// getEntity callers test for String first.
		this.entity = text != null ? text : bytes;
	}
}

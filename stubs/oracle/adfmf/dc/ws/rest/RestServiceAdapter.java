package oracle.adfmf.dc.ws.rest;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for MAF: the REST service adapter, with the members that this library calls.
 */
public interface RestServiceAdapter {
	void setConnectionName(String connectionName);

	String getConnectionEndPoint(String connectionName);

	void setRequestURI(String requestURI);

	void setRequestType(String requestType);

	void setRetryLimit(int retryLimit);

	void clearRequestProperties();

	void addRequestProperty(String name, String value);

	byte[] sendReceive(String payload) throws Exception;

	String send(String payload) throws Exception;

	int getResponseStatus();

	String getResponseContentType();

	Map<String, List<String>> getResponseHeaders();
}

package oracle.adfmf.dc.ws.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.microemu.cldc.http.Connection;

import oracle.adfmf.framework.internal.AdfmfJavaUtilitiesInternal;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Stand-in for MAF: sends a request over an HttpConnection to a connection's end point. The
 * security settings are only stored.
 */
public class RestServiceAdapterImpl implements RestServiceAdapter {
	private String connectionName;
	private String requestURI;
	private String requestType;
	private int retryLimit;
	private final Map<String, String> requestProperties = new LinkedHashMap<>();
	private String credStoreKey;
	private boolean secureConnection;
	private HttpConnection connection;
	private int responseStatus;
	private String responseContentType;
	private Map<String, List<String>> responseHeaders = new LinkedHashMap<>();

	public RestServiceAdapterImpl(String connectionName, String requestURI, String requestType) {
		this.connectionName = connectionName;
		this.requestURI = requestURI;
		this.requestType = requestType;
	}

	@Override
	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	@Override
	public String getConnectionEndPoint(String connectionName) {
		XmlAnyDefinition ref = getConnectionRefAndSetSecurity(connectionName);
		return ref == null ? null : (String) ref.getAttributeValue("url");
	}

	protected XmlAnyDefinition getConnectionRefAndSetSecurity(String connectionName) {
		XmlAnyDefinition ref = Utility.getConnection(connectionName);
		String key = ref == null ? null : (String) ref.getAttributeValue("adfCredentialStoreKey");
		if (Utility.isNotEmpty(key)) {
			setCredStoreKey(key);
			setSecureConnection(true);
		}
		return ref;
	}

	protected void setCredStoreKey(String credStoreKey) {
		this.credStoreKey = credStoreKey;
	}

	protected void setSecureConnection(boolean secureConnection) {
		this.secureConnection = secureConnection;
	}

	@Override
	public void setRequestURI(String requestURI) {
		this.requestURI = requestURI;
	}

	@Override
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	@Override
	public void setRetryLimit(int retryLimit) {
		this.retryLimit = retryLimit;
	}

	@Override
	public void clearRequestProperties() {
		requestProperties.clear();
	}

	@Override
	public void addRequestProperty(String name, String value) {
		requestProperties.put(name, value);
	}

	@SuppressWarnings("unchecked")
	protected void setCustomHeaders(HttpConnection connection, Object httpHeadersValue) throws IOException {
		for (Map.Entry<String, String> header : ((Map<String, String>) httpHeadersValue).entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
	}

	@Override
	public byte[] sendReceive(String payload) throws Exception {
		String url = AdfmfJavaUtilitiesInternal.concatenateServerEndpointAndRequestURI(getConnectionEndPoint(connectionName), requestURI);
		for (int attempt = 0;; attempt++) {
			try {
				return sendOnce(url, payload);
			} catch (IOException e) {
				if (attempt >= retryLimit) {
					throw e;
				}
			}
		}
	}

	private byte[] sendOnce(String url, String payload) throws IOException {
		// The previous connection stays open until the next send.
		if (connection != null) {
			connection.close();
		}
		connection = (HttpConnection) new Connection().openConnection(url, Connector.READ_WRITE, false);
		connection.setRequestMethod(requestType);
		setCustomHeaders(connection, requestProperties);
		if (payload != null) {
			try (OutputStream out = connection.openOutputStream()) {
				out.write(payload.getBytes(StandardCharsets.UTF_8));
			}
		}
		responseStatus = connection.getResponseCode();
		responseContentType = connection.getType();
		responseHeaders = new LinkedHashMap<>();
		for (int i = 0; connection.getHeaderField(i) != null; i++) {
			responseHeaders.computeIfAbsent(connection.getHeaderFieldKey(i), k -> new ArrayList<>()).add(connection.getHeaderField(i));
		}
		if (responseStatus >= HttpConnection.HTTP_BAD_REQUEST) {
			return null;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = connection.openInputStream()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
		}
		return body.size() == 0 ? null : body.toByteArray();
	}

	@Override
	public String send(String payload) throws Exception {
		byte[] body = sendReceive(payload);
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	@Override
	public int getResponseStatus() {
		return responseStatus;
	}

	@Override
	public String getResponseContentType() {
		return responseContentType;
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() {
		return responseHeaders;
	}
}

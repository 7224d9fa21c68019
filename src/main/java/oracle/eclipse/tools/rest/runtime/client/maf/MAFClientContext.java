/*
 * Sends REST requests through an MAF RestServiceAdapter and turns the replies into response
 * objects and Java objects. doSend first runs executeSecurityFlow, which may fetch an OAuth token
 * with MCSTokenRequestor and store it in access_token. It then picks either the regular adapter or
 * the security-override adapter. It resolves the connection end point, strips it from the request
 * URI, and sets the method, headers and a body built from the input objects. It sends the request
 * and fills a MAFResponseObject. Both adapters are created lazily, cached in fields and reused
 * across sends. Design-time and runtime differ in how adapters and connection definitions are
 * obtained.
 */
package oracle.eclipse.tools.rest.runtime.client.maf;

import com.owlike.genson.Genson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.microedition.io.HttpConnection;

import oracle.adfmf.container.metadata.ContainerMetaDataManager;
import oracle.adfmf.container.metadata.shell.ConnectionsDefinition;
import oracle.adfmf.dc.ws.WebServiceTransportLayer;
import oracle.adfmf.dc.ws.rest.RestServiceAdapter;
import oracle.adfmf.dc.ws.rest.RestServiceAdapterImpl;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.internal.AdfmfJavaUtilitiesInternal;
import oracle.adfmf.framework.security.AdfmfAuthConnection;
import oracle.adfmf.util.KXmlUtil;
import oracle.adfmf.util.SecurityConstraintDefinition;
import oracle.adfmf.util.SecurityUtil;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;
import oracle.eclipse.tools.impl.rest.runtime.client.BaseClientContext;
import oracle.eclipse.tools.impl.rest.runtime.client.BasicResponseObject;
import oracle.eclipse.tools.internal.rest.runtime.genson.GensonUtil;
import oracle.eclipse.tools.rest.runtime.NameValuePair;
import oracle.eclipse.tools.rest.runtime.address.AddressUtil;
import oracle.eclipse.tools.rest.runtime.client.ClientContext;
import oracle.eclipse.tools.rest.runtime.client.ClientException;
import oracle.eclipse.tools.rest.runtime.client.InputObject;
import oracle.eclipse.tools.rest.runtime.client.RepresentationObject;
import oracle.eclipse.tools.rest.runtime.client.RequestObject;
import oracle.eclipse.tools.rest.runtime.client.ResponseObject;
import oracle.eclipse.tools.rest.runtime.restapi.HTTPMethod;
import oracle.eclipse.tools.rest.runtime.util.ConnectionURIUtil;
import oracle.eclipse.tools.rest.runtime.util.RuntimeUtil;
import oracle.eclipse.tools.rest.runtime.util.StringUtil;

class MAFClientContext extends BaseClientContext {
	private static final Logger LOGGER = Logger.getLogger(MAFClientContext.class.getName());

	/**
	 * Compared with the grant type of the matched login connection; only this grant makes
	 * executeSecurityFlow fetch a token and switch to the override adapter.
	 */
	private static final String CLIENT_CREDENTIAL_TYPE = "client_credentials";

	/**
	 * Created on first use by getRestServiceAdapter and reused for every later send, so
	 * per-request state such as headers must be reset before each send.
	 */
	private RestServiceAdapter restServiceAdapter;

	/**
	 * Used only for sends where executeSecurityFlow returned true; its adapter strips framework
	 * security and adds the stored bearer token instead.
	 */
	private RestServiceAdapter securityOverrideRestServiceAdapter;

	// save the acquired oauth2 token
	private String access_token = null;

	@Override
	protected void doClose() throws ClientException {
		// Only the regular adapter is disposed here, and only when it is the design-time
		// OEPERestServiceAdapter.
		if (restServiceAdapter instanceof OEPERestServiceAdapter) {
			((OEPERestServiceAdapter) restServiceAdapter).dispose();
		}
	}

	private RestServiceAdapter getRestServiceAdapter() {
		if (restServiceAdapter == null) {
			// The local variable shadows the field, so the field is assigned only after the retry
			// limit is configured.
			RestServiceAdapter restServiceAdapter = createRestServiceAdapter();
			// allow a single retry only
			restServiceAdapter.setRetryLimit(1);

			this.restServiceAdapter = restServiceAdapter;
		}
		return restServiceAdapter;
	}

	private RestServiceAdapter getSecurityOverrideRestServiceAdapter() {
		if (securityOverrideRestServiceAdapter == null) {
			RestServiceAdapter restServiceAdapter = createSecurityOverrideRestServiceAdapter();
			// Same single-retry limit as the regular adapter.
			restServiceAdapter.setRetryLimit(1);
			securityOverrideRestServiceAdapter = restServiceAdapter;
		}
		return securityOverrideRestServiceAdapter;
	}

	/**
	 * Creates the rest service adapter. If the context is run in a
	 * designer, an OEPERestServiceAdapter is created.
	 */
	public RestServiceAdapter createRestServiceAdapter() {
		// Design-time gets an OEPERestServiceAdapter fed by the factory's connections supplier;
		// runtime gets the framework's adapter from Model.
		if (MAFClientContextFactory.Properties.isDesignTime(this)) {
			OEPERestServiceAdapter adapter = new OEPERestServiceAdapter();
			// have the adapter load the design-time connections
			adapter.setConnectionsSupplier(MAFClientContextFactory.Properties.getConnectionsSupplier(this));
			return adapter;
		} else {
			return Model.createRestServiceAdapter();
		}
	}

	private RestServiceAdapter createSecurityOverrideRestServiceAdapter() {
		return new RestServiceAdapterImpl("", "", "") { //$NON-NLS-1$ //$NON-NLS-2$
			// Turns off the framework's connection-based credential handling for every connection
			// that is found, so that authorization comes only from the bearer header added in
			// setCustomHeaders. A null reference is returned unchanged.
			protected XmlAnyDefinition getConnectionRefAndSetSecurity(String connection) {
				XmlAnyDefinition ref = Utility.getConnection(connection);
				if (ref != null) {
					try {
						// prevent the framework from doing security based
						// on the connection
						setCredStoreKey(null);
						setSecureConnection(false);

						if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
							Trace.log(Utility.FrameworkLogger, Level.FINE, getClass(), "getConnectionRefAndSetSecurity",
									"in getConnectionRefAndSetSecurity {0}", new Object[] { connection });
						}

						// When the connection declares a credential store key, security stays
						// cleared and the key is only logged at FINE level.
						String credStoreKey = (String) ref.getAttributeValue("adfCredentialStoreKey");
						if (Utility.isNotEmpty(credStoreKey)) {
							setCredStoreKey(null);
							setSecureConnection(false);
							if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
								Trace.log(Utility.FrameworkLogger, Level.FINE, getClass(),
										"getConnectionRefAndSetSecurity",
										"in getConnectionRefAndSetSecurity set sCredStoreKey={0}",
										new Object[] { credStoreKey });
							}
						}
					} catch (Exception e) {
						// Any failure while clearing security is logged as severe and surfaces to
						// the caller as an AdfException.
						Trace.log(Utility.FrameworkLogger, Level.SEVERE, getClass(), "getConnectionRefAndSetSecurity",
								"oracle.eclipse.tools.rest.runtime.client.maf", "ADF-MF-11085", new Object[] { connection });
						throw new AdfException("ERROR", "oracle.eclipse.tools.rest.runtime.client.maf", "ADF-MF-11069", null);
					}
				}
				return ref;
			}

			@Override
			protected void setCustomHeaders(HttpConnection connection, Object httpHeadersValue) throws IOException {
				super.setCustomHeaders(connection, httpHeadersValue);
				// No Authorization header is added until executeSecurityFlow has stored a token
				// through invokeACS; the header is set after the superclass has applied the custom
				// headers.
				if (MAFClientContext.this.getAccessToken() != null) {
					connection.setRequestProperty("Authorization", "Bearer " + MAFClientContext.this.getAccessToken());
				}
			}
		};
	}

	/**
	 * Package-private so the anonymous override adapter can read the token stored by invokeACS.
	 */
	String getAccessToken() {
		return access_token;
	}

	@Override
	protected String getConnectionPath(String connectionName) throws Exception {
		// Always resolves through the regular adapter, even when sends use the override adapter.
		return getRestServiceAdapter().getConnectionEndPoint(connectionName);
	}

	@Override
	protected ResponseObject doSend(RequestObject requestObject, InputObject[] inputObjects) throws Exception {
		String connectionName = getConnectionName();

		// Runs before the URI is parsed, so the security decision uses the context's connection
		// name, not a name embedded in the request URI.
		boolean securityOverride = executeSecurityFlow(requestObject, connectionName);

		String uriString = requestObject.getURI().toString();
		log(Level.INFO, null, "Request URI: " + uriString); //$NON-NLS-1$
		// A non-empty result is read as the connection name at index 0 and the remaining URI at
		// index 1; it replaces the context's connection name.
		String[] parsed = ConnectionURIUtil.parseConnectionURI(uriString);
		if (parsed.length > 0) {
			connectionName = parsed[0];
			uriString = parsed[1];
		}

		RestServiceAdapter restServiceAdapter = !securityOverride ? getRestServiceAdapter() : getSecurityOverrideRestServiceAdapter();

		String baseURI;
		// With a connection, the end point comes from its definition. Design-time without a
		// connection forces the scheme and authority of the URI as the end point. Runtime without
		// a connection leaves the base null.
		if (connectionName != null) {
			log(Level.INFO, null, "Connection name: " + connectionName);
			restServiceAdapter.setConnectionName(connectionName);
			baseURI = restServiceAdapter.getConnectionEndPoint(connectionName);
			log(Level.INFO, null, "Connection end point: " + baseURI);
		} else if (restServiceAdapter instanceof OEPERestServiceAdapter) {
			// The design-time adapter also receives the token directly, because the override
			// adapter's header hook is not used on this path.
			baseURI = AddressUtil.getSchemeAuthority(uriString);
			((OEPERestServiceAdapter) restServiceAdapter).setForcedEndPoint(baseURI);
			// set oauth2 access token
			((OEPERestServiceAdapter) restServiceAdapter).setAccess_token(access_token);
		} else {
			baseURI = null;
			// TODO if the connection end point is null, adapter will use
			// the default end point if available
		}
		// shave the baseURI if present from the uri
		if (baseURI != null && uriString.startsWith(baseURI)) {
			uriString = uriString.substring(baseURI.length());
		}
		restServiceAdapter.setRequestURI(uriString);

		log(Level.INFO, null, "ServiceAdapter request URI: " + uriString);
		// Only these four methods set a request type; any other method falls to default and sets
		// none here.
		switch (requestObject.getMethod()) {
		case GET:
			restServiceAdapter.setRequestType("GET");
			break;
		case POST:
			restServiceAdapter.setRequestType("POST");
			break;
		case PUT:
			restServiceAdapter.setRequestType("PUT");
			break;
		case DELETE:
			restServiceAdapter.setRequestType("DELETE");
			break;
		default:
			break;
		}

		// Needed because the adapter is reused; without clearing, headers from earlier sends would
		// accumulate.
		restServiceAdapter.clearRequestProperties();
		requestObject.getHeaders().forEach(h -> restServiceAdapter.addRequestProperty(h.getName(), h.getValue()));

		String payload = computeBody(requestObject, inputObjects);
		ClientContext.RequestInterceptor requestInterceptor = getRequestInterceptor();
		if (requestInterceptor != null) {
			// The interceptor is told GET has no payload type; all other methods get String.
			Class<?> payloadType = requestObject.getMethod() == HTTPMethod.GET ? null : String.class;
			Object newPayload = requestInterceptor.handlePayload(requestObject, inputObjects == null ? Collections.emptyList()
					: Collections.unmodifiableList(Arrays.asList(inputObjects)),
					payloadType, payload);
			// A null result keeps the computed body; a non-null result must be a String because of
			// the cast.
			if (newPayload != null) {
				payload = (String) newPayload;
			}
		}
		// Cancellation is checked just before and just after the network call so a cancelled
		// monitor stops before sending or before building the response.
		checkMonitorCanceled();

		byte[] response = restServiceAdapter.sendReceive(payload);
		log(Level.INFO, null, "Request sent: status=" + restServiceAdapter.getResponseStatus());
		checkMonitorCanceled();
		MAFResponseObject responseObject = new MAFResponseObject();
		responseObject.setRequestObject(requestObject);
		responseObject
				.setRequestURI(URI.create(AdfmfJavaUtilitiesInternal.concatenateServerEndpointAndRequestURI(baseURI, uriString)));
		responseObject.setMediaType(restServiceAdapter.getResponseContentType());
		BasicResponseObject.putHeaders(responseObject, restServiceAdapter.getResponseHeaders());
		responseObject.setStatusCode(restServiceAdapter.getResponseStatus());
		if (restServiceAdapter instanceof OEPERestServiceAdapter) {
			((OEPERestServiceAdapter) restServiceAdapter).populateResponseObject(responseObject);
		} else {
			// Non-design-time adapters get the status reason from the framework's message for the
			// status code.
			responseObject.setStatusReason(WebServiceTransportLayer.getCustomHttpStatusMessage(responseObject.getStatusCode()));
		}
		String stringResponse;
		// A null or zero-length reply yields a null string and null bytes, so callers see no
		// entity at all.
		if (response != null && response.length != 0) {
			stringResponse = responseToString(responseObject, response);
			// A null string means decoding failed in responseToString; the raw bytes are still
			// kept on the entity.
			if (stringResponse != null) {
				log(Level.INFO, null, "Request got a string response");
				log(Level.FINE, null, "Response:\n" + stringResponse);
			} else {
				log(Level.INFO, null, "Request got a response that cannot be converted to a string");
			}
		} else {
			response = null;
			stringResponse = null;
			log(Level.INFO, null, "Request got an empty response");
		}
		responseObject.setEntity(stringResponse, response);

		return responseObject;
	}

	private String computeBody(RequestObject requestObject, InputObject[] inputObjects) throws Exception {
		// No input objects means no request body.
		if (inputObjects == null || inputObjects.length <= 0) {
			return null;
		}

		// Takes the first Content-Type header with a non-empty value, matching the name
		// case-insensitively.
		NameValuePair contentTypeHeader = requestObject.getHeaders().stream().filter(h -> "content-type".equalsIgnoreCase(h.getName()))
				.filter(h -> StringUtil.isNotEmpty(h.getValue())).findFirst().orElse(null);

		// Needs an exact, case-insensitive match, so "application/json; charset=utf-8" goes to
		// toString instead of Genson.
		if (contentTypeHeader != null && "application/json".equalsIgnoreCase(contentTypeHeader.getValue())) {
			return toJSON(inputObjects);
		} else {
			return toString(inputObjects);
		}
	}

	private String responseToString(ResponseObject responseObject, byte[] response) {
		// The response is not trimmed before converting to string.

		// TODO: [PROVE] there's special logic for JSON and XML in KEEP
		// Need to figure out when to call those methods

		// Character set must be null for binary entity
		try {
			// With a charset, the bytes are decoded with it; otherwise the framework utility
			// decodes them. Any exception yields null rather than failing the send.
			if (responseObject.getCharset() != null) {
				return new String(response, responseObject.getCharset());
			} else {
				return Utility.bytesToString(response);
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected List<String[]> getSupportedMediaTypes() {
		// One entry: the full media type followed by its type and subtype parts.
		return Collections.singletonList(new String[] { "application/json", "application", "json" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	protected List<?> doToObjects(ResponseObject responseObject, List<RepresentationObject> outputRepresentations) throws Exception {
		// Assumes the response came from doSend of this class.
		MAFResponseObject mafResponseObject = (MAFResponseObject) responseObject;
		// Only a string entity with a JSON media type is deserialized; anything else gives null.
		if (mafResponseObject.getEntity() instanceof String && mafResponseObject.matchMediaType("application/json")) {
			return fromJSON(outputRepresentations, (String) mafResponseObject.getEntity());
		}
		return null;
	}

	private String toJSON(InputObject[] inputObjects) throws Exception {
		// Only one input object
		if (inputObjects.length == 1) {
			InputObject inputObject = inputObjects[0];
			if (inputObject.getInput() != null) {
				if (inputObject.getRepresentationObject() != null) {
					RepresentationObject representationObject = inputObject.getRepresentationObject();
					// Genson is configured from the attribute map of this single representation.
					Genson genson = GensonUtil.createGenson(this, RepresentationObject
							.computeAttributeMap(Collections.<RepresentationObject>singletonList(representationObject)));

					// A multiple representation is serialized as a collection of its type;
					// otherwise the value is serialized on its own.
					return inputObject.getRepresentationObject().isMultiple()
							? genson.serialize(inputObject.getInput(),
									GensonUtil.createCollectionType(representationObject.getType()))
							: genson.serialize(inputObject.getInput());
				} else {
					// TODO pass in the input serialized as JSON.
					// There is no need to distinguish between single and
					// multiple representations because JSON array already
					// implies a collection
					return null;
				}
			}
		}
		return null;
	}

	private String toString(InputObject[] inputObjects) {
		StringBuilder sb = new StringBuilder();
		for (InputObject inputObject : inputObjects) {
			// Each input contributes its value's toString, or its raw body when the value is null.
			String content = inputObject.getInput() == null ? inputObject.getBody() : inputObject.getInput().toString();
			sb.append(content);
		}
		// An empty result gives null, so no body is sent.
		return sb.length() > 0 ? sb.toString() : null;
	}

	private List<?> fromJSON(List<RepresentationObject> outputRepresentations, String content)
			throws Exception {

		// Only one representation
		if (outputRepresentations.size() == 1) {
			RepresentationObject outputRepresentation = outputRepresentations.get(0);
			Genson genson = GensonUtil.createGenson(this, RepresentationObject.computeAttributeMap(outputRepresentations));

			// Checked before deserializing, which may be costly for large content.
			checkMonitorCanceled();
			Object object = outputRepresentation.isMultiple()
					? genson.deserialize(content, GensonUtil.createCollectionType(outputRepresentation.getType()))
					: genson.deserialize(content, outputRepresentation.getType());
			if (object != null) {
				// Results are normalized to a list: a List is returned as is, another Collection
				// such as a Set is copied into an ArrayList, and a single object is wrapped.
				return object instanceof List ? (List<?>) object
						: object instanceof Collection ? new ArrayList<Object>((Collection<?>) object)
								: Collections.singletonList(object);
			} else {
				return null;
			}
		} else {
			// TODO: [PROVE] need to handle more than one representation
			return null;
		}
	}

	/**
	 * Returns true if the security is overridden
	 *
	 * @param requestObject
	 * @param connection
	 * @return
	 * @throws Exception
	 */
	private boolean executeSecurityFlow(RequestObject requestObject, String connection) throws Exception {
		// Returns true only when the connection has a credential store key whose login connection
		// uses the client-credentials grant; the token is then fetched and stored.
		if (connection == null) {
			return false;
		}
		XmlAnyDefinition ref = getConnection(connection);
		// Missing connection references and connections without a credential store key both skip
		// the security flow.
		String credStoreKey = (ref == null) ? null : (String) ref.getAttributeValue("adfCredentialStoreKey");
		if (credStoreKey == null) {
			return false;
		}
		// Generate client token
		String featureId = getFeatureId();
		SecurityConstraintDefinition scd = getLoginConnectionDefinition(featureId, credStoreKey, true);

		if (CLIENT_CREDENTIAL_TYPE.equals(scd.getOauthAuthorizationGrant())) {
			MCSTokenRequestor tokenRequest = new MCSTokenRequestor(scd);

			// An Authorization header already on the request is sent to the token endpoint instead
			// of one built from the client id and secret.
			NameValuePair header = requestObject.getHeaders().stream().filter(h -> "Authorization".equalsIgnoreCase(h.getName()))
					.filter(h -> StringUtil.isNotEmpty(h.getValue())).findFirst().orElse(null);
			if (header != null) {
				tokenRequest.setBasicClientTokenRequestValue(header.getValue());
			}

			// A new token is requested on every send that takes this path, replacing the stored
			// one.
			String tokenReturn = tokenRequest.call();
			invokeACS(credStoreKey, tokenReturn, true);
			return true;
		} else {
			return false;
		}

	}

	public XmlAnyDefinition getConnection(String connection) {
		// Finds the Reference child whose name attribute equals the connection name.
		return getConnections().getChildDefinition("Reference", "name", connection);
	}

	protected XmlAnyDefinition getConnections() {
		// At design time with a supplier, the connections are parsed again on every call and
		// framework logging is switched off.
		if (MAFClientContextFactory.Properties.isDesignTime(this)) {
			Supplier<? extends InputStream> supplier = MAFClientContextFactory.Properties.getConnectionsSupplier(this);
			if (supplier != null) {
				Utility.FrameworkLogger.setLevel(Level.OFF);
				return loadConnections(supplier);
			}
		}
		// Runtime, or design-time without a supplier, uses the framework's own connection
		// definitions.
		return Utility.getConnections();
	}

	/**
	 * Parses the connections XML that the supplier gives and closes its stream.
	 */
	static XmlAnyDefinition loadConnections(Supplier<? extends InputStream> supplier) {
		try (InputStream in = supplier.get()) {
			// Parses with References as the root element; an IOException is rethrown as an
			// AdfException.
			return (XmlAnyDefinition) KXmlUtil.loadFromXml(in, XmlAnyDefinition.class, "References"); //$NON-NLS-1$
		} catch (IOException e) {
			throw new AdfException(e.toString(), "ERROR");
		}
	}

	// TODO: [PROVE] need to get the feature id
	@SuppressWarnings("restriction")
	public String getFeatureId() {
		if (MAFClientContextFactory.Properties.isDesignTime(this)) {
			// Design-time has no running feature, so a fixed identifier is returned.
			return "fid";
		} else {
			return AdfmfJavaUtilities.getFeatureId();

		}
	}

	// TODO
	// This is a temporary method to save the param existing in MAF runtime
	public void invokeACS(String credStoreKey, String tokenReturn, boolean refreshState) {
		// Only the token is kept; the override adapter's header hook and the design-time path of
		// doSend read it.
		access_token = tokenReturn;
	}

	public SecurityConstraintDefinition getLoginConnectionDefinition(String fid, String key, boolean addLoginConnection) {
		// getLoginConnections throws when no login connections exist, so in that case this method
		// fails instead of reaching the fallback.
		Iterator<?> it = this.getLoginConnections();
		XmlAnyDefinition fd;
		while (it.hasNext()) {
			fd = (XmlAnyDefinition) it.next();
			// Matches a login connection by its credential store key and builds the constraint
			// from its attribute map.
			if (fd.getAttributeValue("adfCredentialStoreKey").equals(key)) {
				AdfmfAuthConnection ref = new AdfmfAuthConnection(fd);
				HashMap<String, Object> m = ref.mapFromDef();
				return new SecurityConstraintDefinition(m, fid);
			}
		}
		// When no login connection carries the key, the framework's own lookup is used.
		return SecurityUtil.getLoginConnectionDefinition(fid, key, addLoginConnection);
	}

	private Iterator<?> getLoginConnections() {
		ConnectionsDefinition conns = null;
		if (MAFClientContextFactory.Properties.isDesignTime(this)) {
			// Design-time wraps the definitions that getConnections loads; runtime reads them from
			// the container metadata.
			conns = new ConnectionsDefinition(getConnections());
		} else {
			conns = ContainerMetaDataManager.getConnectionsDefinition();
		}
		List<?> connList = conns.getAllLoginConnections();
		if (connList != null) {
			// Only a non-empty list yields an iterator; null or empty ends in an AdfException.
			if (connList.size() >= 1) {
				return connList.iterator();
			}
		}
		log(Level.FINE, "getLoginConnections", "No login connection was found");
		throw new AdfException("Invalid connection definition", "ERROR");
	}
	/**
	 * Each message goes to the monitor, with its exceptions ignored, then to the class logger,
	 * then to the framework trace when that level is enabled; the method name may be null.
	 */
	private void log(Level level, String method, String message) {
		ClientContext.Monitor monitor = getMonitor();
		if (monitor != null) {
			RuntimeUtil.executeAndIgnoreException(() -> monitor.log(message));
		}
		LOGGER.log(level, message);
		if (Utility.FrameworkLogger.isLoggable(level)) {
			Trace.log(Utility.FrameworkLogger, level, getClass(), method, message);
		}
	}
}

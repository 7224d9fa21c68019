package oracle.eclipse.tools.rest.runtime.client.maf;

import com.owlike.genson.Genson;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import oracle.adfmf.dc.ws.rest.RestServiceAdapter;
import oracle.adfmf.dc.ws.rest.RestServiceAdapterImpl;
import oracle.adfmf.util.SecurityConstraintDefinition;

/*
 * Acquires an OAuth access token for a single SecurityConstraintDefinition
 * using the information already assembled into it.
 */
public class MCSTokenRequestor implements Callable<String> {
	/**
	 * Only access_token is read from the token response; other fields are ignored.
	 */
	public static class TokenResult {
		private String access_token;

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}
	}

	private SecurityConstraintDefinition scd;

	// for BASIC Client request token, saved off basic client request header value.
	private String basicClientTokenRequestValue = null;

	public MCSTokenRequestor(SecurityConstraintDefinition scd) {
		this.scd = scd;
	}

	/**
	 * Posts a form-encoded request to the token endpoint and returns the access_token field of the
	 * JSON reply, or null if that field is absent.
	 */
	public String call() throws Exception {
		// set up a rest service adapter
		RestServiceAdapter restServiceAdapter = createRestServiceAdapter(this.scd.getOauthTokenEndpoint());

		// clear request property first       
		restServiceAdapter.clearRequestProperties();

		// 1. set up request headers
		restServiceAdapter.setRetryLimit(0);
		restServiceAdapter.setRequestType("POST");
		restServiceAdapter.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		restServiceAdapter.addRequestProperty("Accept", "application/json");

		// Basic Authentication,  for Basic Client authentication
		String authentication = getBasicClientTokenRequestValue();
		// Without a preset header, builds Basic auth from "id:secret" in Base64, using the
		// platform default charset: id "a" and secret "b" give "Basic YTpi".
		if (authentication == null) {
			String clientSecret = this.scd.getOauthClientSecret();
			String clientPublic = this.scd.getOauthClientId();
			String credentials = clientPublic + ":" + clientSecret;
			Base64.Encoder encoder = Base64.getEncoder();
			byte[] encodedBytes = encoder.encode(credentials.getBytes());
			authentication = "Basic " + new String(encodedBytes);
		}
		restServiceAdapter.addRequestProperty("Authorization", authentication);

		if (this.scd.getCustomAuthHeaders() != null && !this.scd.getCustomAuthHeaders().isEmpty()) {
			this.scd.getCustomAuthHeaders().entrySet().stream().forEach(
				e -> restServiceAdapter.addRequestProperty(e.getKey(), e.getValue()));
		}

		// 2. set up payload
		StringBuilder form = new StringBuilder();
		// The scopes go in one parameter, space-delimited and URL encoded: scopes [a, b] give
		// "grant_type=client_credentials&scope=a+b".
		form.append("grant_type=").append(this.scd.getOauthAuthorizationGrant());
		if (this.scd.getOauthScope() != null && !this.scd.getOauthScope().isEmpty()) {
			List<String> scopes = this.scd.getOauthScope();
			form.append("&scope=").append(URLEncoder.encode(String.join(" ", scopes), "UTF-8"));
		}

		// make a service request.
		String response = restServiceAdapter.send(form.toString());

		Genson genson = new Genson();
		TokenResult token_result = genson.deserialize(response, TokenResult.class);

		return token_result.getAccess_token();
	}

	public String getBasicClientTokenRequestValue() {
		return basicClientTokenRequestValue;
	}

	public void setBasicClientTokenRequestValue(String basicClientTokenRequestValue) {
		this.basicClientTokenRequestValue = basicClientTokenRequestValue;
	}


	/**
	 * The given endpoint replaces any connection lookup; a null baseURI falls back to the named
	 * connection.
	 */
	public static RestServiceAdapter createRestServiceAdapter(String baseURI) {
		// NEEDSWORK: We should look to see if there is a Model API available to use instead!
		return new RestServiceAdapterImpl("","",""){
			public String getConnectionEndPoint(String connName) {
			if(baseURI != null) {
				return baseURI;
			}else return super.getConnectionEndPoint(connName);
			}
		};
	}
}

package oracle.adfmf.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MAF: the security settings of a login connection, read from a map.
 */
public class SecurityConstraintDefinition {
	private final HashMap<String, Object> map;

	public SecurityConstraintDefinition(HashMap<String, Object> map, String featureId) {
		this.map = map;
	}

	public String getOauthAuthorizationGrant() {
		return (String) map.get("oauthAuthorizationGrant");
	}

	public String getOauthTokenEndpoint() {
		return (String) map.get("oauthTokenEndpoint");
	}

	public String getOauthClientId() {
		return (String) map.get("oauthClientId");
	}

	public String getOauthClientSecret() {
		return (String) map.get("oauthClientSecret");
	}

	@SuppressWarnings("unchecked")
	public List<String> getOauthScope() {
		return (List<String>) map.get("oauthScope");
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getCustomAuthHeaders() {
		return (Map<String, String>) map.get("customAuthHeaders");
	}
}

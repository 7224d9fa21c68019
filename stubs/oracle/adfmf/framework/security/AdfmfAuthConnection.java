package oracle.adfmf.framework.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Stand-in for MAF: a LoginConnection element read into a map of its settings.
 */
public class AdfmfAuthConnection {
	private final XmlAnyDefinition definition;

	public AdfmfAuthConnection(XmlAnyDefinition definition) {
		this.definition = definition;
	}

	public HashMap<String, Object> mapFromDef() {
		HashMap<String, Object> map = new HashMap<>(definition.getAttributes());
		String scope = definition.getAttributes().get("oauthScope");
		if (scope != null) {
			map.put("oauthScope", Arrays.asList(scope.trim().split("\\s+")));
		}
		Map<String, String> headers = new LinkedHashMap<>();
		definition.getChildDefinitions("Header").forEach(h -> headers.put(h.getAttributes().get("name"), h.getAttributes().get("value")));
		map.put("customAuthHeaders", headers);
		return map;
	}
}

package oracle.adfmf.util;

import java.util.HashMap;

/**
 * Stand-in for MAF: there is no credential store here, so a login connection that the connections
 * do not define has no settings.
 */
public class SecurityUtil {
	public static SecurityConstraintDefinition getLoginConnectionDefinition(String featureId, String key, boolean addLoginConnection) {
		return new SecurityConstraintDefinition(new HashMap<>(), featureId);
	}
}

package oracle.adfmf.framework.internal;

/**
 * Stand-in for MAF: joins a connection's end point and a request URI.
 */
public class AdfmfJavaUtilitiesInternal {
	public static String concatenateServerEndpointAndRequestURI(String endPoint, String uri) {
		if (endPoint == null || endPoint.isEmpty()) {
			return uri;
		}
		if (uri == null || uri.isEmpty()) {
			return endPoint;
		}
		return endPoint.replaceAll("/+$", "") + "/" + uri.replaceAll("^/+", "");
	}
}

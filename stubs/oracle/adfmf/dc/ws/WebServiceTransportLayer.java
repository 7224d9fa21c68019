package oracle.adfmf.dc.ws;

/**
 * Stand-in for MAF: the standard reason phrases of the common HTTP status codes.
 */
public class WebServiceTransportLayer {
	public static String getCustomHttpStatusMessage(int status) {
		switch (status) {
		case 200: return "OK";
		case 201: return "Created";
		case 202: return "Accepted";
		case 204: return "No Content";
		case 301: return "Moved Permanently";
		case 302: return "Found";
		case 304: return "Not Modified";
		case 400: return "Bad Request";
		case 401: return "Unauthorized";
		case 403: return "Forbidden";
		case 404: return "Not Found";
		case 405: return "Method Not Allowed";
		case 409: return "Conflict";
		case 415: return "Unsupported Media Type";
		case 500: return "Internal Server Error";
		case 502: return "Bad Gateway";
		case 503: return "Service Unavailable";
		default: return null;
		}
	}
}

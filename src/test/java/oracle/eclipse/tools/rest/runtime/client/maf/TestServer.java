/*
 * Gives tests a real HTTP end point: they set replies per path with reply, send requests through
 * the client, then inspect requests to see what arrived. The handler runs on the server's own
 * threads, so the request list and the reply map are concurrent collections shared with the test
 * thread. connections writes the XML that points a named connection at this server, and close
 * stops it. A reply set for a path stays until it is replaced.
 */
package oracle.eclipse.tools.rest.runtime.client.maf;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server on 127.0.0.1 with an ephemeral port: it records each request and answers with the
 * reply set for its path, else 200 with no body.
 */
public class TestServer implements AutoCloseable {
	/**
	 * One received request; uri keeps any query string, and body is decoded as UTF-8.
	 */
	public static class Request {
		public final String method;
		public final String uri;
		public final Headers headers;
		public final String body;

		Request(String method, String uri, Headers headers, String body) {
			this.method = method;
			this.uri = uri;
			this.headers = headers;
			this.body = body;
		}
	}

	public final List<Request> requests = new CopyOnWriteArrayList<>();
	/**
	 * Keyed by request path. Each value holds the status, the content type (or null) and the body
	 * bytes in that order, and the handler casts by these positions.
	 */
	private final Map<String, Object[]> replies = new ConcurrentHashMap<>();
	private final HttpServer server;

	public TestServer() throws IOException {
		// Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(), exchange.getRequestHeaders(),
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			// Looked up by path only, so a query string does not change the reply; with no reply
			// set, the answer is 200 with no Content-Type and no body.
			Object[] reply = replies.getOrDefault(exchange.getRequestURI().getPath(), new Object[] { 200, null, new byte[0] });
			byte[] body = (byte[]) reply[2];
			if (reply[1] != null) {
				exchange.getResponseHeaders().add("Content-Type", (String) reply[1]);
			}
			// Every response carries this fixed header.
			exchange.getResponseHeaders().add("X-Reply", "r1");
			// A length of -1 tells HttpServer that no body follows; 0 would mean a chunked body of
			// unknown length.
			exchange.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void reply(String path, int status, String contentType, byte[] body) {
		// A later call for the same path replaces the earlier reply.
		replies.put(path, new Object[] { status, contentType, body });
	}

	public void reply(String path, int status, String contentType, String body) {
		reply(path, status, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * Writes connections XML for this server to a temporary file: a Reference named name to
	 * url(path), secured by a client-credentials LoginConnection where secured is true.
	 */
	public Path connections(String name, String path, boolean secured) throws IOException {
		// The Reference and the LoginConnection share the adfCredentialStoreKey value Login, and
		// the token end point is /token on this same server.
		String login = !secured ? ""
				: "<LoginConnection adfCredentialStoreKey=\"Login\" oauthAuthorizationGrant=\"client_credentials\" oauthTokenEndpoint=\""
						+ url("/token") + "\" oauthClientId=\"app\" oauthClientSecret=\"secret\" oauthScope=\"read write\">"
						+ "<Header name=\"X-Tenant\" value=\"t1\"/></LoginConnection>";
		String xml = "<References><Reference name=\"" + name + "\" url=\"" + url(path) + "\""
				+ (secured ? " adfCredentialStoreKey=\"Login\"" : "") + "/>" + login + "</References>";
		Path file = Files.createTempFile("connections", ".xml");
		// The file is removed when the JVM exits, not at close.
		file.toFile().deleteOnExit();
		return Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void close() {
		// Stops at once, without waiting for exchanges in progress.
		server.stop(0);
	}
}

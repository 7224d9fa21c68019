/*
 * Tests the client context end to end against a local TestServer. Each test registers canned
 * replies, sends through a context made by MAFClientContextFactory, and checks both what the
 * server recorded and the ResponseObject returned. The constructor points the connections system
 * property at a file that defines Orders with the base path /api. stop clears that property and
 * closes the server after each test, so no test sees another's connections. server.requests
 * records every request in order, and the tests index into it.
 */
package oracle.eclipse.tools.rest.runtime.client.maf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;

import oracle.adfmf.util.SecurityConstraintDefinition;
import oracle.adfmf.util.Utility;
import oracle.eclipse.tools.rest.runtime.NameValuePair;
import oracle.eclipse.tools.rest.runtime.client.ClientContext;
import oracle.eclipse.tools.rest.runtime.client.ClientException;
import oracle.eclipse.tools.rest.runtime.client.InputObject;
import oracle.eclipse.tools.rest.runtime.client.RepresentationObject;
import oracle.eclipse.tools.rest.runtime.client.RequestObject;
import oracle.eclipse.tools.rest.runtime.client.ResponseObject;
import oracle.eclipse.tools.rest.runtime.restapi.HTTPMethod;

public class MAFClientContextTest {
	/**
	 * A plain bean, not an ObjectType, so it is written through ordinary getter binding.
	 */
	public static class Item {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	private final TestServer server;

	public MAFClientContextTest() throws Exception {
		server = new TestServer();
		// The false argument asks for an unsecured connection, in contrast with the secured one
		// set up in securedConnectionSendsTheClientCredentialsToken.
		System.setProperty(Utility.CONNECTIONS_PROPERTY, server.connections("Orders", "/api", false).toString());
	}

	@After
	public void stop() {
		System.clearProperty(Utility.CONNECTIONS_PROPERTY);
		server.close();
	}

	/**
	 * Headers come as name, value pairs, so request(GET, "/x", "A", "1") adds A: 1.
	 */
	static RequestObject request(HTTPMethod method, String uri, String... headers) {
		RequestObject request = new RequestObject(method, URI.create(uri));
		for (int i = 0; i < headers.length; i += 2) {
			request.getHeaders().add(new NameValuePair(headers[i], headers[i + 1]));
		}
		return request;
	}

	@Test
	public void sendsEachMethodToTheRunTimeConnection() throws Exception {
		server.reply("/api/items", 200, "application/json", "[{\"name\":\"a\"}]");
		ClientContext context = new MAFClientContextFactory().createClientContext("Orders");
		for (HTTPMethod method : new HTTPMethod[] { HTTPMethod.GET, HTTPMethod.POST, HTTPMethod.PUT, HTTPMethod.DELETE }) {
			// GET is sent without a body and the other methods with a text body, so the recorded
			// body is checked to be either empty or "body".
			InputObject[] inputs = method == HTTPMethod.GET ? new InputObject[0] : new InputObject[] { new InputObject("body") };
			ResponseObject response = context.send(request(method, "/items?q=1", "X-Id", method.name()), inputs);
			TestServer.Request seen = server.requests.get(server.requests.size() - 1);
			assertEquals(method.name(), seen.method);
			// The relative /items?q=1 is resolved under the connection's /api path, with the query
			// kept.
			assertEquals("/api/items?q=1", seen.uri);
			assertEquals(method.name(), seen.headers.getFirst("X-Id"));
			assertEquals(inputs.length == 0 ? "" : "body", seen.body);
			assertEquals(200, response.getStatusCode());
			assertEquals("OK", response.getStatusReason());
			assertTrue(response.matchMediaType("application/json"));
			assertEquals(server.url("/api/items?q=1"), response.getRequestURI().toString());
			assertTrue(response.getHeaders().stream().anyMatch(h -> h.getName().equals("X-reply") && h.getValue().equals("r1")));
			assertEquals("[{\"name\":\"a\"}]", response.getEntity());
		}
		// No reply is registered for /empty, and the entity is expected to be null, the no-body
		// case.
		assertNull(context.send(request(HTTPMethod.GET, "/empty")).getEntity());
		assertEquals(URI.create(server.url("/api")), context.getConnectionURI("Orders"));
	}

	@Test
	public void decodesTheEntityWithTheDeclaredCharset() throws Exception {
		// The bytes are ISO-8859-1, so the entity equals the accented string only when it is
		// decoded with the declared charset.
		server.reply("/api/latin", 200, "text/plain; charset=ISO-8859-1", "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1));
		ResponseObject response = new MAFClientContextFactory().createClientContext("Orders").send(request(HTTPMethod.GET, "/latin"));
		assertEquals("caf\u00e9", response.getEntity());
	}

	@Test
	public void sendsAtDesignTimeToTheSuppliedConnectionOrAnAbsoluteURI() throws Exception {
		// Clearing the run-time property checks that design time takes its connections from the
		// supplier alone.
		System.clearProperty(Utility.CONNECTIONS_PROPERTY);
		byte[] xml = Files.readAllBytes(server.connections("Design", "/dt", false));
		server.reply("/dt/x", 206, "application/json", "{}");
		// The named connection sends the relative /x under /dt, while with no name the absolute
		// server URL is sent as given; both must reach /dt/x.
		for (String connection : new String[] { "Design", null }) {
			ClientContext context = new MAFClientContextFactory().createClientContext(connection);
			context.getProperties().put(MAFClientContextFactory.Properties.DESIGN_TIME, Boolean.TRUE);
			context.getProperties().put(MAFClientContextFactory.Properties.CONNECTIONS_SUPPLIER,
					(Supplier<ByteArrayInputStream>) () -> new ByteArrayInputStream(xml));
			ResponseObject response = context.send(request(HTTPMethod.GET, connection != null ? "/x" : server.url("/dt/x")));
			assertEquals("/dt/x", server.requests.get(server.requests.size() - 1).uri);
			// 206 is expected to come back with its standard reason phrase.
			assertEquals("Partial Content", response.getStatusReason());
			assertEquals("{}", response.getEntity());
			context.close();
		}
	}

	@Test
	public void connectionURINamesItsOwnConnection() throws Exception {
		ClientContext context = new MAFClientContextFactory().createClientContext(null);
		ResponseObject response = context.send(request(HTTPMethod.GET, "connection://Orders/items?q=2"));
		assertEquals("/api/items?q=2", server.requests.get(0).uri);
		assertEquals(server.url("/api/items?q=2"), response.getRequestURI().toString());
	}

	@Test
	public void writesBodiesAsJSONOrText() throws Exception {
		ClientContext context = new MAFClientContextFactory().createClientContext("Orders");
		Item item = new Item();
		item.setName("a");
		context.send(request(HTTPMethod.POST, "/items", "Content-Type", "application/json"),
				new InputObject(item, new RepresentationObject(Item.class, false)));
		context.send(request(HTTPMethod.POST, "/items", "Content-Type", "application/json"),
				new InputObject(Arrays.asList(item, item), new RepresentationObject(Item.class, true)));
		// An input with a null representation and a text body are written one after the other as
		// text, giving "7b".
		context.send(request(HTTPMethod.POST, "/items", "Content-Type", "text/plain"), new InputObject(7, null), new InputObject("b"));
		List<Object> payloadTypes = new ArrayList<>();
		// From here on, every payload passes through the interceptor, which replaces it when it
		// returns non-null and keeps it when it returns null.
		context.setRequestInterceptor((request, inputs, payloadType, payload) -> {
			payloadTypes.add(payloadType);
			return payloadType == null ? null : "intercepted " + payload;
		});
		context.send(request(HTTPMethod.PUT, "/items"), new InputObject("c"));
		// A null inputs array is accepted: the GET sends an empty body, and the interceptor sees a
		// null payload type, the second entry checked below.
		context.send(request(HTTPMethod.GET, "/items"), (InputObject[]) null);
		// The five recorded bodies, in order: a JSON object, a JSON array of two, the joined text,
		// the intercepted text and the empty GET body.
		assertEquals(Arrays.asList("{\"name\":\"a\"}", "[{\"name\":\"a\"},{\"name\":\"a\"}]", "7b", "intercepted c", ""),
				server.requests.stream().map(r -> r.body).toList());
		assertEquals(Arrays.asList(String.class, null), payloadTypes);
	}

	@Test
	public void securedConnectionSendsTheClientCredentialsToken() throws Exception {
		// Replaces the constructor's connections with a secured Orders connection.
		System.setProperty(Utility.CONNECTIONS_PROPERTY, server.connections("Orders", "/api", true).toString());
		server.reply("/token", 200, "application/json", "{\"access_token\":\"tok\",\"expires_in\":60}");
		ClientContext context = new MAFClientContextFactory().createClientContext("Orders");
		context.send(request(HTTPMethod.GET, "/items"));
		context.send(request(HTTPMethod.GET, "/items", "Authorization", "Basic own"));
		// The token POST is expected first. The bearer token appears at indexes 1 and 3, and the
		// caller's own Basic value is kept at index 2.
		TestServer.Request token = server.requests.get(0);
		assertEquals("POST", token.method);
		assertEquals("application/x-www-form-urlencoded", token.headers.getFirst("Content-Type"));
		// A form POST asking for client credentials with the scope read write, the space encoded
		// as '+'.
		assertEquals("grant_type=client_credentials&scope=read+write", token.body);
		assertEquals("Basic YXBwOnNlY3JldA==", token.headers.getFirst("Authorization"));
		assertEquals("t1", token.headers.getFirst("X-Tenant"));
		assertEquals("Bearer tok", server.requests.get(1).headers.getFirst("Authorization"));
		assertEquals("Basic own", server.requests.get(2).headers.getFirst("Authorization"));
		assertEquals("Bearer tok", server.requests.get(3).headers.getFirst("Authorization"));
	}

	@Test
	public void tokenRequestorReturnsTheAccessToken() throws Exception {
		server.reply("/token", 200, "application/json", "{\"token_type\":\"bearer\",\"access_token\":\"t2\"}");
		HashMap<String, Object> settings = new HashMap<>();
		settings.put("oauthAuthorizationGrant", "client_credentials");
		settings.put("oauthTokenEndpoint", server.url("/token"));
		// The requestor is driven directly with settings for the client-credentials grant and the
		// server's token endpoint; call returns the reply's access_token.
		MCSTokenRequestor requestor = new MCSTokenRequestor(new SecurityConstraintDefinition(settings, "f"));
		requestor.setBasicClientTokenRequestValue("Basic x");
		assertEquals("t2", requestor.call());
	}

	@Test
	public void monitorGetsTheLogAndCancels() throws Exception {
		ClientContext context = new MAFClientContextFactory().createClientContext("Orders");
		List<String> lines = new ArrayList<>();
		// An array, so the anonymous monitor reads a flag the test changes later.
		boolean[] canceled = { false };
		context.setMonitor(new ClientContext.Monitor() {
			public void log(String message) {
				lines.add(message);
			}

			public boolean isCanceled() {
				return canceled[0];
			}
		});
		context.send(request(HTTPMethod.GET, "/items"));
		// The monitor is expected to log both the relative request URI and the connection's end
		// point.
		assertTrue(lines.contains("Request URI: /items"));
		assertTrue(lines.contains("Connection end point: " + server.url("/api")));
		canceled[0] = true;
		// Once canceled, send throws ClientException before any request reaches the server, so the
		// count stays at 1.
		assertThrows(ClientException.class, () -> context.send(request(HTTPMethod.GET, "/items")));
		assertEquals(1, server.requests.size());
	}
}

/*
 * Checks that a MAF client context binds JSON bodies to and from ObjectType interfaces and beans,
 * using a local TestServer. The constructor points the Orders connection at the server's /api path
 * through the connections system property and registers an ObjectTypeFactory for Customer; stop
 * undoes both after each test. read queues a reply for /api/c and converts the GET response with
 * one representation. write POSTs an input and returns the body the server recorded. The tests
 * cover attribute names, date formats, int defaults, restricted attribute lists, a missing factory
 * and a non-JSON reply.
 */
package oracle.eclipse.tools.rest.runtime.client.maf;

import static oracle.eclipse.tools.rest.runtime.client.maf.MAFClientContextTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import oracle.adfmf.util.Utility;
import oracle.eclipse.tools.rest.runtime.client.ClientContext;
import oracle.eclipse.tools.rest.runtime.client.ClientException;
import oracle.eclipse.tools.rest.runtime.client.InputObject;
import oracle.eclipse.tools.rest.runtime.client.RepresentationObject;
import oracle.eclipse.tools.rest.runtime.datatype.Attribute;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectType;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectTypeFactory;
import oracle.eclipse.tools.rest.runtime.restapi.HTTPMethod;

public class ObjectTypeBindingTest {
	/**
	 * The annotations set how each property maps to JSON, as the tests expect: name under the key
	 * customer_name, joined in dd.MM.yyyy, and dates as an array of LocalDate in dd/MM/yyyy; born
	 * has no format and reads an ISO date such as 1990-05-01.
	 */
	public interface Customer extends ObjectType {
		@Attribute(name = "customer_name")
		String getName();

		void setName(String name);

		LocalDate getBorn();

		void setBorn(LocalDate born);

		@Attribute(format = "dd.MM.yyyy")
		LocalDate getJoined();

		void setJoined(LocalDate joined);

		int getVisits();

		void setVisits(int visits);

		@SuppressWarnings("rawtypes")
		@Attribute(type = LocalDate.class, multiple = true, format = "dd/MM/yyyy")
		List getDates();

		void setDates(@SuppressWarnings("rawtypes") List dates);
	}

	/**
	 * joined follows the dd.MM.yyyy format of getJoined, so 02.03.2020 reads as 2 March 2020;
	 * there is no dates key here.
	 */
	private static final String CUSTOMER = "{\"customer_name\":\"Ann\",\"born\":\"1990-05-01\",\"joined\":\"02.03.2020\",\"visits\":3}";

	private final TestServer server;
	private final ClientContext context;

	/**
	 * JUnit makes a new instance for each test, so each test gets its own server and connections
	 * file; the property is set before the context is created.
	 */
	public ObjectTypeBindingTest() throws Exception {
		server = new TestServer();
		System.setProperty(Utility.CONNECTIONS_PROPERTY, server.connections("Orders", "/api", false).toString());
		context = new MAFClientContextFactory().createClientContext("Orders");
		context.objectTypeFactories().add(new ObjectTypeFactory(Customer.class));
	}

	@After
	public void stop() {
		// Cleared so that no later test reads this server's connections file.
		System.clearProperty(Utility.CONNECTIONS_PROPERTY);
		server.close();
	}

	private List<?> read(String body, String mediaType, RepresentationObject representation) throws Exception {
		// The connection URL ends in /api, so the request path /c reaches the server as /api/c,
		// where this reply waits.
		server.reply("/api/c", 200, mediaType, body);
		return context.toObjects(context.send(request(HTTPMethod.GET, "/c")), Collections.singletonList(representation));
	}

	private String write(Object input, RepresentationObject representation) throws Exception {
		context.send(request(HTTPMethod.POST, "/c", "Content-Type", "application/json"), new InputObject(input, representation));
		// Returns the body of the most recently recorded request, the one this POST produced.
		return server.requests.get(server.requests.size() - 1).body;
	}

	@Test
	public void readsObjectTypesAndBeans() throws Exception {
		List<?> one = read(CUSTOMER, "application/json", new RepresentationObject(Customer.class, false));
		Customer customer = (Customer) one.get(0);
		assertEquals(1, one.size());
		assertEquals("Ann", customer.getName());
		assertEquals(LocalDate.of(1990, 5, 1), customer.getBorn());
		assertEquals(LocalDate.of(2020, 3, 2), customer.getJoined());
		assertEquals(3, customer.getVisits());
		// The second element {} has no visits key, so the test expects the int default 0.
		List<?> two = read("[" + CUSTOMER + ",{}]", "application/json;charset=UTF-8", new RepresentationObject(Customer.class, true));
		assertEquals(0, ((Customer) two.get(1)).getVisits());
		List<?> items = read("[{\"name\":\"a\"}]", "application/json", new RepresentationObject(MAFClientContextTest.Item.class, true));
		assertEquals("a", ((MAFClientContextTest.Item) items.get(0)).getName());
		// The text/plain body x is not JSON, and reading it as a Customer must throw
		// ClientException.
		assertThrows(ClientException.class, () -> read("x", "text/plain", new RepresentationObject(Customer.class, false)));
	}

	@Test
	public void readingWithoutAFactoryFails() throws Exception {
		// Without the factory added in the constructor, reading a Customer is expected to throw
		// ClientException.
		context.objectTypeFactories().clear();
		assertThrows(ClientException.class, () -> read(CUSTOMER, "application/json", new RepresentationObject(Customer.class, false)));
	}

	@Test
	public void representationAttributesLeaveTheOthersOut() throws Exception {
		// Limits the representation to customer_name: born is present in CUSTOMER but stays null,
		// and a born set afterwards is left out of the written JSON.
		RepresentationObject nameOnly = new RepresentationObject(Customer.class, false, "customer_name");
		Customer customer = (Customer) read(CUSTOMER, "application/json", nameOnly).get(0);
		assertEquals("Ann", customer.getName());
		assertNull(customer.getBorn());
		customer.setBorn(LocalDate.of(2000, 1, 1));
		assertEquals("{\"customer_name\":\"Ann\"}", write(customer, nameOnly));
	}

	@Test
	public void writesMultipleDatesInTheAnnotatedFormat() throws Exception {
		// Builds an empty Customer through the factory that the constructor added.
		Customer customer = context.objectTypeFactories().get(0).create(Customer.class);
		customer.setDates(Arrays.asList(LocalDate.of(2020, 1, 2), LocalDate.of(2021, 3, 4)));
		String body = write(customer, new RepresentationObject(Customer.class, false, "dates"));
		// Each LocalDate is written in dd/MM/yyyy, so 2020-01-02 becomes 02/01/2020.
		assertEquals("{\"dates\":[\"02/01/2020\",\"04/03/2021\"]}", body);
		// With multiple set to true, the list is written as a JSON array of objects.
		assertTrue(write(Arrays.asList(customer), new RepresentationObject(Customer.class, true, "dates")).startsWith("[{\"dates\""));
	}
}

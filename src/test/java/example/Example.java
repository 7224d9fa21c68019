/*
 * Command-line use of the client: a context with no connection name sends one GET. The program
 * then prints the status line, the raw entity and the entity bound as generic objects.
 */
package example;

import java.net.URI;
import java.util.Collections;

import oracle.eclipse.tools.rest.runtime.client.ClientContext;
import oracle.eclipse.tools.rest.runtime.client.RepresentationObject;
import oracle.eclipse.tools.rest.runtime.client.RequestObject;
import oracle.eclipse.tools.rest.runtime.client.ResponseObject;
import oracle.eclipse.tools.rest.runtime.client.maf.MAFClientContextFactory;
import oracle.eclipse.tools.rest.runtime.restapi.HTTPMethod;

/**
 * Sends a GET to the URL given as the argument and prints the response and its JSON as objects.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		ClientContext context = new MAFClientContextFactory().createClientContext(null);
		ResponseObject response = context.send(new RequestObject(HTTPMethod.GET, URI.create(args[0])));
		System.out.println(response.getStatusCode() + " " + response.getStatusReason());
		System.out.println(response.getEntity());
		// Object.class with multiple false binds the whole body to generic values; toObjects
		// throws ClientException when the response's media type is not supported.
		System.out.println(context.toObjects(response, Collections.singletonList(new RepresentationObject(Object.class, false))));
		context.close();
	}
}

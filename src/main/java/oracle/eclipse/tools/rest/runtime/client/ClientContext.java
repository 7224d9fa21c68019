/*
 * Contract for sending REST requests and binding their responses. A caller sets properties,
 * monitor and interceptor, then calls send, possibly toObjects on each response, and finally
 * close. Every call that does work reports failure as ClientException.
 */
package oracle.eclipse.tools.rest.runtime.client;

import java.net.URI;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.rest.runtime.datatype.ObjectTypeFactory;

public interface ClientContext {
	/**
	 * Receives log lines and is polled to learn whether work should stop.
	 */
	interface Monitor {
		void log(String message);

		boolean isCanceled();
	}

	interface RequestInterceptor {
		/**
		 * Returns the payload to send instead, or null to keep it.
		 */
		Object handlePayload(RequestObject requestObject, List<InputObject> inputObjects, Class<?> payloadType, Object payload);
	}

	List<ObjectTypeFactory> objectTypeFactories();

	Map<String, Object> getProperties();

	void setMonitor(Monitor monitor);

	void setRequestInterceptor(RequestInterceptor requestInterceptor);

	ResponseObject send(RequestObject requestObject, InputObject... inputObjects) throws ClientException;

	List<?> toObjects(ResponseObject responseObject, List<RepresentationObject> outputRepresentations) throws ClientException;

	URI getConnectionURI(String connectionName) throws ClientException;

	void close() throws ClientException;
}

/*
 * Implements ClientContext by holding the shared state and handing each public call to an abstract
 * hook that a subclass supplies. send, toObjects, getConnectionURI and close each pass their hook
 * through run. A ClientException from a hook therefore reaches the caller unchanged, and any other
 * exception comes out wrapped in one. toObjects first rejects a response whose media type is set
 * but matches none of getSupportedMediaTypes, and only then calls its hook. Subclasses read the
 * monitor and interceptor through the protected getters and can call checkMonitorCanceled between
 * their steps.
 */
package oracle.eclipse.tools.impl.rest.runtime.client;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import oracle.eclipse.tools.rest.runtime.client.ClientContext;
import oracle.eclipse.tools.rest.runtime.client.ClientException;
import oracle.eclipse.tools.rest.runtime.client.InputObject;
import oracle.eclipse.tools.rest.runtime.client.RepresentationObject;
import oracle.eclipse.tools.rest.runtime.client.RequestObject;
import oracle.eclipse.tools.rest.runtime.client.ResponseObject;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectTypeFactory;

/**
 * Holds the state of a client context and runs its hooks, giving any exception from a hook out as
 * a ClientException.
 */
public abstract class BaseClientContext implements ClientContext {
	/**
	 * Returned as is by objectTypeFactories, so callers add factories to this very list, and
	 * ObjectTypeConverter searches it in list order at each read.
	 */
	private final List<ObjectTypeFactory> objectTypeFactories = new ArrayList<>();

	/**
	 * The live map given out by getProperties; callers put settings such as the design-time keys
	 * into it directly.
	 */
	private final Map<String, Object> properties = new HashMap<>();

	private String connectionName;

	private Monitor monitor;

	private RequestInterceptor requestInterceptor;

	@Override
	public List<ObjectTypeFactory> objectTypeFactories() {
		return objectTypeFactories;
	}

	@Override
	public Map<String, Object> getProperties() {
		return properties;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	protected Monitor getMonitor() {
		return monitor;
	}

	@Override
	public void setMonitor(Monitor monitor) {
		this.monitor = monitor;
	}

	protected RequestInterceptor getRequestInterceptor() {
		return requestInterceptor;
	}

	@Override
	public void setRequestInterceptor(RequestInterceptor requestInterceptor) {
		this.requestInterceptor = requestInterceptor;
	}

	/**
	 * Throws only when a monitor is set and reports cancellation; with no monitor nothing is ever
	 * canceled.
	 */
	protected void checkMonitorCanceled() throws ClientException {
		if (monitor != null && monitor.isCanceled()) {
			throw new ClientException("Canceled");
		}
	}

	protected abstract ResponseObject doSend(RequestObject requestObject, InputObject[] inputObjects) throws Exception;

	/**
	 * The supported media types, each given by its full name first.
	 */
	protected abstract List<String[]> getSupportedMediaTypes();

	protected abstract List<?> doToObjects(ResponseObject responseObject, List<RepresentationObject> outputRepresentations)
			throws Exception;

	protected abstract String getConnectionPath(String connectionName) throws Exception;

	protected abstract void doClose() throws ClientException;

	@Override
	public ResponseObject send(RequestObject requestObject, InputObject... inputObjects) throws ClientException {
		return run(() -> doSend(requestObject, inputObjects));
	}

	@Override
	public List<?> toObjects(ResponseObject responseObject, List<RepresentationObject> outputRepresentations) throws ClientException {
		// Only element 0 of each entry is matched, and a response with no media type skips the
		// check. Example: "application/json; charset=UTF-8" passes an entry beginning
		// "application/json", because matchMediaType ignores parameters.
		if (responseObject.getMediaType() != null
				&& getSupportedMediaTypes().stream().noneMatch(mediaType -> responseObject.matchMediaType(mediaType[0]))) {
			throw new ClientException("Unsupported media type: " + responseObject.getMediaType());
		}
		return run(() -> doToObjects(responseObject, outputRepresentations));
	}

	@Override
	public URI getConnectionURI(String connectionName) throws ClientException {
		return run(() -> {
			String path = getConnectionPath(connectionName);
			// A null path gives a null URI rather than an error; a malformed path makes URI.create
			// throw, and run wraps that in a ClientException.
			return path == null ? null : URI.create(path);
		});
	}

	@Override
	public void close() throws ClientException {
		// Callable needs a value, so the void hook is adapted by returning null.
		run(() -> {
			doClose();
			return null;
		});
	}

	/**
	 * ClientException is caught first so that it is rethrown as is; if Exception came first, it
	 * would be wrapped in a second ClientException.
	 */
	private static <T> T run(Callable<T> hook) throws ClientException {
		try {
			return hook.call();
		} catch (ClientException e) {
			throw e;
		} catch (Exception e) {
			throw new ClientException(e);
		}
	}
}

/*
 * Checked failure of a client call, carrying either a message or a cause.
 */
package oracle.eclipse.tools.rest.runtime.client;

public class ClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public ClientException(String message) {
		super(message);
	}

	public ClientException(Throwable cause) {
		super(cause);
	}
}

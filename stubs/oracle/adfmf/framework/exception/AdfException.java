package oracle.adfmf.framework.exception;

/**
 * Stand-in for MAF: the framework's unchecked exception.
 */
public class AdfException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * The severity is dropped, unlike MAF.
	 */
	public AdfException(String message, String severity) {
		super(message);
	}

	public AdfException(String severity, String bundle, String messageId, Object[] params) {
		super(bundle + " " + messageId);
	}
}

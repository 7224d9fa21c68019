package oracle.eclipse.tools.rest.runtime.client;

/**
 * A request input: a value with its representation, or a body given as text.
 */
public class InputObject {
	private final Object input;
	private final RepresentationObject representationObject;
	private final String body;

	public InputObject(Object input, RepresentationObject representationObject) {
		this.input = input;
		this.representationObject = representationObject;
		this.body = null;
	}

	public InputObject(String body) {
		this.input = null;
		this.representationObject = null;
		this.body = body;
	}

	public Object getInput() {
		return input;
	}

	public String getBody() {
		return body;
	}

	public RepresentationObject getRepresentationObject() {
		return representationObject;
	}
}

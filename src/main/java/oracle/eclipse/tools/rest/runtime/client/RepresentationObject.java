package oracle.eclipse.tools.rest.runtime.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type that a body is bound to, whether it holds many of them, and the attributes to bind (none
 * given means every attribute).
 */
public class RepresentationObject {
	private final Class<?> type;
	private final boolean multiple;
	private final String[] attributes;

	public RepresentationObject(Class<?> type, boolean multiple, String... attributes) {
		this.type = type;
		this.multiple = multiple;
		this.attributes = attributes;
	}

	public Class<?> getType() {
		return type;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public String[] getAttributes() {
		return attributes;
	}

	/**
	 * Maps each type to the union of the attributes given for it; an empty set means every
	 * attribute, so it absorbs the others.
	 */
	public static Map<Class<?>, Set<String>> computeAttributeMap(List<RepresentationObject> representations) {
		Map<Class<?>, Set<String>> attributeMap = new HashMap<>();
		for (RepresentationObject representation : representations) {
			attributeMap.merge(representation.getType(), new HashSet<>(Arrays.asList(representation.getAttributes())), (a, b) -> {
				if (a.isEmpty() || b.isEmpty()) {
					return new HashSet<>();
				}
				a.addAll(b);
				return a;
			});
		}
		return attributeMap;
	}
}

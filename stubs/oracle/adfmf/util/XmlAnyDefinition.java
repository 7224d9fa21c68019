package oracle.adfmf.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for MAF: an XML element with its attributes and its child elements.
 */
public class XmlAnyDefinition {
	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<XmlAnyDefinition> children = new ArrayList<>();

	public XmlAnyDefinition(String name) {
		this.name = name;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public Object getAttributeValue(String attribute) {
		return attributes.get(attribute);
	}

	public List<XmlAnyDefinition> getChildDefinitions() {
		return children;
	}

	public List<XmlAnyDefinition> getChildDefinitions(String element) {
		return children.stream().filter(c -> c.name.equals(element)).collect(Collectors.toList());
	}

	public XmlAnyDefinition getChildDefinition(String element, String attribute, String value) {
		return getChildDefinitions(element).stream().filter(c -> value != null && value.equals(c.getAttributeValue(attribute))).findFirst()
				.orElse(null);
	}
}

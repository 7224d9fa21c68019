package oracle.adfmf.container.metadata.shell;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Stand-in for MAF: the connections XML, read for its LoginConnection elements.
 */
public class ConnectionsDefinition {
	private final XmlAnyDefinition definition;

	public ConnectionsDefinition(XmlAnyDefinition definition) {
		this.definition = definition;
	}

	public List<XmlAnyDefinition> getAllLoginConnections() {
		return definition.getChildDefinitions("LoginConnection");
	}
}

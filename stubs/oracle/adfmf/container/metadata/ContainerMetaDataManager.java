package oracle.adfmf.container.metadata;

import oracle.adfmf.container.metadata.shell.ConnectionsDefinition;
import oracle.adfmf.util.Utility;

/**
 * Stand-in for MAF: the container's metadata, here only the run-time connections.
 */
public class ContainerMetaDataManager {
	public static ConnectionsDefinition getConnectionsDefinition() {
		return new ConnectionsDefinition(Utility.getConnections());
	}
}

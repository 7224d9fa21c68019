package oracle.eclipse.tools.rest.runtime.client.maf;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import javax.microedition.io.HttpConnection;

import oracle.adfmf.dc.ws.rest.RestServiceAdapterImpl;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.eclipse.tools.impl.rest.runtime.client.BasicResponseObject;

/**
 * The design-time adapter: connections come from the supplied XML, as there is no credential store,
 * a forced end point replaces the connection's, and a bearer token can be sent.
 */
class OEPERestServiceAdapter extends RestServiceAdapterImpl {
	private Supplier<? extends InputStream> connectionsSupplier;

	private String forcedEndPoint;

	private String access_token;

	// the connection of the last send, kept open until the next one or dispose
	private HttpConnection connection;

	OEPERestServiceAdapter() {
		super("", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void setConnectionsSupplier(Supplier<? extends InputStream> connectionsSupplier) {
		this.connectionsSupplier = connectionsSupplier;
	}

	public void setForcedEndPoint(String forcedEndPoint) {
		this.forcedEndPoint = forcedEndPoint;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	@Override
	public String getConnectionEndPoint(String connectionName) {
		return forcedEndPoint != null ? forcedEndPoint : super.getConnectionEndPoint(connectionName);
	}

	@Override
	protected XmlAnyDefinition getConnectionRefAndSetSecurity(String connectionName) {
		if (connectionsSupplier == null) {
			return super.getConnectionRefAndSetSecurity(connectionName);
		}
		return MAFClientContext.loadConnections(connectionsSupplier).getChildDefinition("Reference", "name", connectionName); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void setCustomHeaders(HttpConnection connection, Object httpHeadersValue) throws IOException {
		this.connection = connection;
		super.setCustomHeaders(connection, httpHeadersValue);
		if (access_token != null) {
			connection.setRequestProperty("Authorization", "Bearer " + access_token); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void populateResponseObject(BasicResponseObject responseObject) throws IOException {
		responseObject.setStatusReason(connection.getResponseMessage());
	}

	public void dispose() {
		if (connection != null) {
			try {
				connection.close();
			} catch (IOException e) {
				// nothing more to release
			}
			connection = null;
		}
	}
}

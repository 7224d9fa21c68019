package oracle.eclipse.tools.rest.runtime.client.maf;

import java.io.InputStream;
import java.util.function.Supplier;

import oracle.eclipse.tools.rest.runtime.client.ClientContext;

public class MAFClientContextFactory {
	/**
	 * Creates a context that sends to the named connection; null names none.
	 */
	public ClientContext createClientContext(String connectionName) {
		MAFClientContext context = new MAFClientContext();
		context.setConnectionName(connectionName);
		return context;
	}

	/**
	 * The keys of a context's properties that this factory's contexts read.
	 */
	public static final class Properties {
		/** Boolean.TRUE makes the context run in a designer. */
		public static final String DESIGN_TIME = "oracle.eclipse.tools.rest.runtime.client.maf.designTime";

		/** A Supplier<? extends InputStream> of the design-time connections XML. */
		public static final String CONNECTIONS_SUPPLIER = "oracle.eclipse.tools.rest.runtime.client.maf.connectionsSupplier";

		public static boolean isDesignTime(ClientContext context) {
			return Boolean.TRUE.equals(context.getProperties().get(DESIGN_TIME));
		}

		@SuppressWarnings("unchecked")
		public static Supplier<? extends InputStream> getConnectionsSupplier(ClientContext context) {
			return (Supplier<? extends InputStream>) context.getProperties().get(CONNECTIONS_SUPPLIER);
		}
	}
}

package oracle.adfmf.framework.api;

import oracle.adfmf.dc.ws.rest.RestServiceAdapter;
import oracle.adfmf.dc.ws.rest.RestServiceAdapterImpl;

/**
 * Stand-in for MAF: creates the run-time REST service adapter.
 */
public class Model {
	public static RestServiceAdapter createRestServiceAdapter() {
		return new RestServiceAdapterImpl("", "", "");
	}
}

package oracle.eclipse.tools.rest.runtime.client.maf;

import oracle.eclipse.tools.impl.rest.runtime.client.BasicResponseObject;

/**
 * The response of a MAFClientContext.
 */
public class MAFResponseObject extends BasicResponseObject {
}

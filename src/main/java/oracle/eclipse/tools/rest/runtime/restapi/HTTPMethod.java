/*
 * The HTTP methods a RequestObject can carry.
 */
package oracle.eclipse.tools.rest.runtime.restapi;

public enum HTTPMethod {
	GET, POST, PUT, DELETE, HEAD, OPTIONS, PATCH
}

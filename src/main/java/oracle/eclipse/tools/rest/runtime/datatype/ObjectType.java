package oracle.eclipse.tools.rest.runtime.datatype;

/**
 * The interface that typed data interfaces extend; their instances are made by an
 * ObjectTypeFactory.
 */
public interface ObjectType {
	ObjectTypeFactory factory();
}

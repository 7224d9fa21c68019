/*
 * Supplies JSON property names for getter and setter methods by asking each object type factory of
 * the client context, and gives no name for constructor parameters, method parameters or fields.
 */
package oracle.eclipse.tools.internal.rest.runtime.genson;

import com.owlike.genson.reflect.PropertyNameResolver;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.function.Supplier;

import oracle.eclipse.tools.rest.runtime.client.ClientContext;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectTypeFactory;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectTypeUtil;

final class ObjectTypeAttributeResolver implements PropertyNameResolver
{
    private Supplier<ClientContext> clientContextSupplier;

    public ObjectTypeAttributeResolver(Supplier<ClientContext> supplier)
    {
        this.clientContextSupplier = Objects.requireNonNull(supplier);
    }

    @Override
    public String resolve(int parameterIdx, Constructor<?> fromConstructor)
    {
        return null;
    }

    @Override
    public String resolve(int parameterIdx, Method fromMethod)
    {
        return null;
    }

    @Override
    public String resolve(Field fromField)
    {
        return null;
    }

    @Override
    public String resolve(Method fromMethod)
    {
        // The context is fetched on every call, so the factories consulted are those the supplier
        // returns at resolve time.
        ClientContext clientContext = clientContextSupplier.get();
        // The first non-null name in the context's factory order wins; null is returned when no
        // factory knows the method.
        for (ObjectTypeFactory objectFactory : clientContext.objectTypeFactories()) {
            String attributeName = ObjectTypeUtil.getAttributeName(objectFactory, fromMethod);
            if (attributeName != null) {
                return attributeName;
            }
        }
        return null;
    }
}

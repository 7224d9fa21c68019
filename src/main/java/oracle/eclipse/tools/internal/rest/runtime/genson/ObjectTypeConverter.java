/*
 * Lets Genson handle ObjectType interfaces, which have no concrete class it could instantiate
 * itself. Writing goes by the object's runtime class. Reading asks the supplier for the context on
 * every call, so factories added to the context after the converter was made are still found.
 */
package oracle.eclipse.tools.internal.rest.runtime.genson;

import com.owlike.genson.Context;
import com.owlike.genson.Converter;
import com.owlike.genson.JsonBindingException;
import com.owlike.genson.stream.ObjectReader;
import com.owlike.genson.stream.ObjectWriter;

import java.util.Objects;
import java.util.function.Supplier;

import oracle.eclipse.tools.rest.runtime.client.ClientContext;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectType;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectTypeFactory;

/**
 * Binds an ObjectType: written through the bean descriptor of the object's own class, read into a
 * new instance from the first of the context's factories that is for the type.
 */
final class ObjectTypeConverter<T extends ObjectType> implements Converter<T>
{
    private Supplier<ClientContext> clientContextSupplier;
    private Class<T> type;

    public ObjectTypeConverter(Supplier<ClientContext> clientContextSupplier, Class<T> type)
    {
        // Both are required here, so a null fails at construction rather than in the middle of
        // binding.
        this.clientContextSupplier = Objects.requireNonNull(clientContextSupplier);
        this.type = Objects.requireNonNull(type);
    }

    @Override
    public void serialize(T object, ObjectWriter writer, Context ctx)
    {
        // The runtime class, a proxy class for factory-made objects, is described rather than the
        // declared type.
        @SuppressWarnings("unchecked")
        Class<T> objectClass = (Class<T>) object.getClass();
        ctx.genson.getBeanDescriptorProvider().provide(objectClass, ctx.genson).serialize(object, writer, ctx);
    }

    @Override
    public T deserialize(ObjectReader reader, Context ctx)
    {
        // Factories are tried in list order, and the first one that isFactoryFor the type creates
        // an empty proxy that Genson fills from the reader. With no match or an empty list, a
        // JsonBindingException is thrown.
        for (ObjectTypeFactory objectFactory : clientContextSupplier.get().objectTypeFactories()) {
            if (objectFactory.isFactoryFor(type)) {
                return ctx.genson.deserializeInto(reader, objectFactory.create(type), ctx);
            }
        }
        throw new JsonBindingException("No object type factory for " + type.getName());
    }
}

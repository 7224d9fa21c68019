/*
 * Builds Genson converters. Any class assignable to ObjectType gets an ObjectTypeConverter bound
 * to the client context supplier and wrapped to handle JSON null. Every other type is delegated to
 * the wrapped factory.
 */
package oracle.eclipse.tools.internal.rest.runtime.genson;

import com.owlike.genson.Converter;
import com.owlike.genson.Factory;
import com.owlike.genson.Genson;
import com.owlike.genson.convert.NullConverter;

import java.lang.reflect.Type;
import java.util.Objects;
import java.util.function.Supplier;

import oracle.eclipse.tools.rest.runtime.client.ClientContext;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectType;

final class ObjectTypeConverterFactory implements Factory<Converter<?>>
{
    private Supplier<ClientContext> clientContextSupplier;
    private Factory<Converter<?>> factory;

    public ObjectTypeConverterFactory(Supplier<ClientContext> clientContextSupplier, Factory<Converter<?>> factory)
    {
        this.clientContextSupplier = Objects.requireNonNull(clientContextSupplier);
        this.factory = Objects.requireNonNull(factory);
    }

    @Override
    public Converter<?> create(Type type, Genson genson)
    {
        // Parameterized types are not Class instances, so they always go to the wrapped factory.
        if (type instanceof Class) {
            Class<?> typeClass = (Class<?>) type;
            if (ObjectType.class.isAssignableFrom(typeClass)) {
                assert clientContextSupplier != null;
                // The null wrapper lets a JSON null map to and from a null ObjectType without
                // reaching ObjectTypeConverter.
                return new NullConverter.NullConverterWrapper(genson.getNullConverter(), new ObjectTypeConverter(clientContextSupplier, (Class) typeClass));
            }
        }
        return factory.create(type, genson);
    }
}

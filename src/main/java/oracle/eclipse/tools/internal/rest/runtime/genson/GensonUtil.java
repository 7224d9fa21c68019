/*
 * Builds Genson instances that bind ObjectType proxies for one client context, and builds the
 * generic List type used to read a collection body. createGenson joins three pieces: an ObjectType
 * converter factory that wraps Genson's default one, an attribute resolver, and a bean factory
 * limited by the attribute map.
 */
package oracle.eclipse.tools.internal.rest.runtime.genson;

import com.owlike.genson.Converter;
import com.owlike.genson.Factory;
import com.owlike.genson.GenericType;
import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import oracle.eclipse.tools.rest.runtime.client.ClientContext;

public final class GensonUtil
{
    /**
     * Creates a Genson that binds the ObjectTypes of the context's factories, names attributes from
     * their annotations and leaves out the attributes that the map does not include.
     */
    public static Genson createGenson(ClientContext clientContext, Map<Class<?>, Set<String>> attributeMap)
    {
        // The converter factory and the resolver take a supplier, so both reach this same context.
        Supplier<ClientContext> clientContextSupplier = () -> clientContext;
        return new GensonBuilder()
        {
            @Override
            protected Factory<Converter<?>> createConverterFactory()
            {
                return new ObjectTypeConverterFactory(clientContextSupplier, super.createConverterFactory());
            }
        }.with(new ObjectTypeAttributeResolver(clientContextSupplier))
                .withBeanPropertyFactory(new ObjectTypeBeanFactory(attributeMap))
                .create();
    }

    /**
     * Returns the type List&lt;type&gt;.
     */
    public static GenericType<Object> createCollectionType(Class<?> type)
    {
        // Genson needs a Type that carries the element type; this ParameterizedType with raw type
        // List and no owner gives, for Item.class, List<Item>.
        return GenericType.of(new ParameterizedType()
        {
            @Override
            public Type[] getActualTypeArguments()
            {
                return new Type[] { type };
            }

            @Override
            public Type getRawType()
            {
                return List.class;
            }

            @Override
            public Type getOwnerType()
            {
                return null;
            }
        });
    }
}

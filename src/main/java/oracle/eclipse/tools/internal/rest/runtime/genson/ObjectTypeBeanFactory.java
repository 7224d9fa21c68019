/*
 * Decides, per bean property, how Genson reads and writes it. Properties left out of the include
 * set for their type get mutators that skip the JSON value and accessors that write nothing.
 * Properties of ObjectType beans get an accessor or mutator that, on each call, asks the bean's
 * own factory for type information and a date format through computeConverter. When that yields no
 * converter, the standard Genson method accessor or mutator takes over. Other beans use the
 * standard factory unchanged.
 */
package oracle.eclipse.tools.internal.rest.runtime.genson;

import com.owlike.genson.Context;
import com.owlike.genson.Converter;
import com.owlike.genson.Genson;
import com.owlike.genson.convert.DefaultConverters;
import com.owlike.genson.convert.NullConverter;
import com.owlike.genson.reflect.BeanPropertyFactory;
import com.owlike.genson.reflect.PropertyAccessor;
import com.owlike.genson.reflect.PropertyMutator;
import com.owlike.genson.reflect.TypeUtil;
import com.owlike.genson.stream.ObjectReader;
import com.owlike.genson.stream.ObjectWriter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import oracle.eclipse.tools.rest.runtime.datatype.ObjectType;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectTypeFactory;
import oracle.eclipse.tools.rest.runtime.datatype.ObjectTypeUtil;

/**
 * PropertyFactory to support:
 * <ul>
 * <li>{@link ObjectType} instances
 * <li>Date types for annotated getters
 * <li>Attributes to include
 * </ul>
 */
final class ObjectTypeBeanFactory extends BeanPropertyFactory.StandardFactory
{
    // Mapping of an ObjectType interface, or ProxyClass extending it, to the set of attributes to include
    private Map<Class<?>, Set<String>> attributeMap;

    /**
     * Mutator for an excluded attribute: the incoming value is consumed and dropped so the reader
     * moves past it, and the setter is never called.
     */
    private static class NoOpMethodMutator extends PropertyMutator.MethodMutator
    {

        public NoOpMethodMutator(final String name, final Method setter, final Type type, final Class<?> declaringClass)
        {
            super(name, setter, type, declaringClass);
        }

        /**
         * Skips the value and returns null instead of converting it.
         */
        public Object deserialize(ObjectReader reader, Context ctx)
        {
            reader.skipValue();
            return null;
        }

        @Override
        public void deserialize(Object into, ObjectReader reader, Context ctx)
        {
            reader.skipValue();
        }
    }

    /**
     * Mutator for properties of ObjectType beans, whose converter depends on the factory of the
     * object being filled.
     */
    private static class ObjectTypeMethodMutator extends PropertyMutator.MethodMutator
    {

        public ObjectTypeMethodMutator(final String name, final Method setter, final Type type, final Class<?> declaringClass)
        {
            super(name, setter, type, declaringClass);
        }

        @Override
        public void deserialize(Object into, ObjectReader reader, Context ctx)
        {
            // The target must be an ObjectType, since its factory supplies the type and format.
            // The converter is computed on every call, not cached per property.
            ObjectTypeFactory objectFactory = ((ObjectType) into).factory();
            Converter<?> converter = computeConverter(type, objectFactory, _setter, ctx);
            if (converter != null) {
                try {
                    Object value = converter.deserialize(reader, ctx);
                    mutate(into, value);
                }
                catch (Throwable t) {
                    // Failures from conversion or from the setter call are rethrown through
                    // Genson's couldNotDeserialize.
                    throw couldNotDeserialize(t);
                }
            }
            else {
                // No factory-specific converter, so the declared type is handled the standard way.
                super.deserialize(into, reader, ctx);
            }
        }
    }

    /**
     * Accessor for an excluded attribute. It writes neither name nor value, so the property is
     * absent from the output.
     */
    private static final class NoOpMethodAccessor extends PropertyAccessor.MethodAccessor
    {

        public NoOpMethodAccessor(final String name, final Method getter, final Type type, final Class<?> declaringClass)
        {
            super(name, getter, type, declaringClass);
        }

        @Override
        public void serialize(Object propertySource, ObjectWriter writer, Context ctx)
        {
        }
    }

    private static final class ObjectTypeMethodAccessor extends PropertyAccessor.MethodAccessor
    {

        public ObjectTypeMethodAccessor(final String name, final Method getter, final Type type, final Class<?> declaringClass)
        {
            super(name, getter, type, declaringClass);
        }

        @Override
        public void serialize(Object propertySource, ObjectWriter writer, Context ctx)
        {
            ObjectTypeFactory objectFactory = ((ObjectType) propertySource).factory();
            Converter<Object> converter = (Converter<Object>) computeConverter(type, objectFactory, _getter, ctx);
            if (converter != null) {
                try {
                    Object propertyValue = access(propertySource);
                    // The getter runs before the name is written, so a failing getter leaves no
                    // dangling property name in the output.
                    writer.writeName(name);
                    converter.serialize(propertyValue, writer, ctx);
                }
                catch (Throwable t) {
                    throw couldNotSerialize(t);
                }
            }
            else {
                super.serialize(propertySource, writer, ctx);
            }
        }
    }

    /**
     * Returns null when the type is not a plain Class, or when the factory has no type information
     * and the type is not a java.time local type. A null result sends callers to the standard
     * path. For example, a getter declared as Object whose type info says String and multiple
     * gives the String converter wrapped in a null-aware collection converter.
     */
    static Converter<?> computeConverter(Type type, ObjectTypeFactory objectFactory, Method method, Context ctx)
    {
        // Parameterized or generic types are not Class instances, so they always get null here.
        if (type instanceof Class) {
            Class<?> typeClass = (Class<?>) type;
            // Type information from the factory replaces the declared class for every step below.
            ObjectTypeUtil.TypeInfo typeInfo = ObjectTypeUtil.getTypeInfo(objectFactory, method);
            if (typeInfo != null) {
                typeClass = typeInfo.getType();
            }
            // The date check uses the possibly replaced class, so it applies even when there is no
            // type info.
            Converter<?> converter = DateTimeConverter.create(typeClass, objectFactory, method);
            if (converter == null) {
                if (typeInfo != null) {
                    if (typeClass.isArray()) {
                        // For an array type, a converter is built for the component type and
                        // wrapped so a JSON null maps to null.
                        DefaultConverters.ArrayConverter<?> arrayConverter = new DefaultConverters.ArrayConverter(typeClass.getComponentType(), ctx.genson.provideConverter(typeClass.getComponentType()));
                        converter = new NullConverter.NullConverterWrapper(ctx.genson.getNullConverter(), arrayConverter);
                    }
                    else {
                        converter = ctx.genson.provideConverter(typeClass);
                    }
                }
            }
            if (converter != null) {
                // A multiple attribute wraps the element converter in a collection converter,
                // again made null-aware.
                if (typeInfo != null && typeInfo.isMultiple()) {
                    DefaultConverters.CollectionConverter<?> collectionConverter = new DefaultConverters.CollectionConverter(typeClass, converter);
                    converter = new NullConverter.NullConverterWrapper(ctx.genson.getNullConverter(), collectionConverter);
                }
                return converter;
            }
        }
        return null;
    }

    /**
     * Converts LocalTime, LocalDate and LocalDateTime to and from JSON strings, using an optional
     * pattern.
     */
    private static class DateTimeConverter implements Converter<Object>
    {
        private Function<String, ?> parser;
        private BiFunction<String, DateTimeFormatter, ?> formattedParser;
        private DateTimeFormatter formatter;

        public static DateTimeConverter create(Class<?> type, ObjectTypeFactory objectFactory, Method method)
        {
            // Only these three exact classes match; any other class gives null.
            DateTimeConverter converter =
                    type == LocalTime.class ? new DateTimeConverter(LocalTime::parse, LocalTime::parse) :
                            type == LocalDate.class ? new DateTimeConverter(LocalDate::parse, LocalDate::parse) :
                                    type == LocalDateTime.class ? new DateTimeConverter(LocalDateTime::parse, LocalDateTime::parse) :
                                            null;
            if (converter != null) {
                // The pattern comes from the factory for this method. Without one, the ISO forms
                // of parse and toString are used.
                String format = ObjectTypeUtil.getFormat(objectFactory, method);
                if (format != null) {
                    converter.setFormatter(DateTimeFormatter.ofPattern(format));
                }
                return converter;
            }
            return null;
        }

        private DateTimeConverter(Function<String, ?> parser, BiFunction<String, DateTimeFormatter, ?> formattedParser)
        {
            this.parser = Objects.requireNonNull(parser);
            this.formattedParser = Objects.requireNonNull(formattedParser);
        }

        public void setFormatter(DateTimeFormatter formatter)
        {
            this.formatter = formatter;
        }

        @Override
        public Object deserialize(ObjectReader reader, Context ctx) throws Exception
        {
            String value = reader.valueAsString();
            // Without a formatter, the type's default ISO parse is applied; otherwise the
            // pattern-based parse is used.
            return formatter == null ? parser.apply(value) : formattedParser.apply(value, formatter);
        }

        @Override
        public void serialize(Object object, ObjectWriter writer, Context ctx) throws Exception
        {
            // A null object is written as a null string value. Otherwise the value is formatted
            // with the pattern, or with toString when there is none.
            String value = object == null ? null : formatter != null ? formatter.format((TemporalAccessor) object) : object.toString();
            writer.writeString(value);
        }
    }

    public ObjectTypeBeanFactory(Map<Class<?>, Set<String>> attributeMap)
    {
        this.attributeMap = attributeMap;
    }

    /**
     * True only when a non-empty include set exists for the type and lacks the name. A null map,
     * an unknown type or an empty set include everything. For example, with Foo mapped to
     * {"id","name"}, "age" on Foo gives true, while "id" gives false.
     */
    private boolean isNotIncludedAttribute(Type ofType, String name)
    {
        Set<String> attributes = null;
        if (attributeMap != null) {
            attributes = attributeMap.get(ofType);
            if (attributes == null && (ofType instanceof Class)) {
                Class<?> type = (Class<?>) ofType;
                // A proxy class is not itself a key, so the set is looked up under the interface
                // the proxy implements.
                if (Proxy.isProxyClass(type) && ObjectType.class.isAssignableFrom(type)) {
                    // Only the first interface of the proxy is consulted.
                    Class<?> objectTypeClass = type.getInterfaces()[0];
                    attributes = attributeMap.get(objectTypeClass);
                }
            }
        }
        if (attributes != null && !attributes.isEmpty() && !attributes.contains(name)) {
            return true;
        }
        return false;
    }

    @Override
    public PropertyMutator createMutator(String name, Method method, Type ofType, Genson genson)
    {
        // Exclusion is checked first, so an excluded ObjectType property is skipped rather than
        // converted.
        if (isNotIncludedAttribute(ofType, name)) {
            // The setter's parameter type is resolved against the bean type, so type variables
            // become concrete.
            Type expandedType = TypeUtil.expandType(method.getGenericParameterTypes()[0], ofType);
            return new NoOpMethodMutator(name, method, expandedType, TypeUtil.getRawClass(ofType));
        }
        if (ObjectType.class.isAssignableFrom(TypeUtil.getRawClass(ofType))) {
            Type expandedType = TypeUtil.expandType(method.getGenericParameterTypes()[0], ofType);
            return new ObjectTypeMethodMutator(name, method, expandedType, TypeUtil.getRawClass(ofType));
        }
        return super.createMutator(name, method, ofType, genson);
    }

    @Override
    public PropertyAccessor createAccessor(String name, Method method, Type ofType, Genson genson)
    {
        // Same order as in createMutator: excluded properties are dropped before the ObjectType
        // check.
        if (isNotIncludedAttribute(ofType, name)) {
            // The getter's return type is resolved against the bean type.
            Type expandedType = TypeUtil.expandType(method.getGenericReturnType(), ofType);
            return new NoOpMethodAccessor(name, method, expandedType, TypeUtil.getRawClass(ofType));
        }
        if (ObjectType.class.isAssignableFrom(TypeUtil.getRawClass(ofType))) {
            Type expandedType = TypeUtil.expandType(method.getGenericReturnType(), ofType);
            return new ObjectTypeMethodAccessor(name, method, expandedType, TypeUtil.getRawClass(ofType));
        }
        return super.createAccessor(name, method, ofType, genson);
    }
}

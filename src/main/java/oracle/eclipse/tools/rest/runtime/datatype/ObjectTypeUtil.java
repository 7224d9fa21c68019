/*
 * Answers questions about ObjectType methods: the attribute name, the type information and the
 * format. All three go through getAttribute, so they share one lookup and return null in the same
 * cases.
 */
package oracle.eclipse.tools.rest.runtime.datatype;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads the Attribute annotation of an ObjectType method: for a setter its getter's, for a proxy
 * class's method its interface's. Each answer is null unless the factory is for the method's
 * declaring class.
 */
public class ObjectTypeUtil {
	public static class TypeInfo {
		private final Class<?> type;
		private final boolean multiple;

		TypeInfo(Class<?> type, boolean multiple) {
			this.type = type;
			this.multiple = multiple;
		}

		public Class<?> getType() {
			return type;
		}

		public boolean isMultiple() {
			return multiple;
		}
	}

	public static String getAttributeName(ObjectTypeFactory factory, Method method) {
		Attribute attribute = getAttribute(factory, method);
		// An empty name is the annotation's way of saying none, so it gives null just as a missing
		// annotation does.
		return attribute == null || attribute.name().isEmpty() ? null : attribute.name();
	}

	public static TypeInfo getTypeInfo(ObjectTypeFactory factory, Method method) {
		Attribute attribute = getAttribute(factory, method);
		// void.class is the annotation's default for none; otherwise, for example,
		// type=String.class and multiple=true give TypeInfo(String, true).
		return attribute == null || attribute.type() == void.class ? null : new TypeInfo(attribute.type(), attribute.multiple());
	}

	public static String getFormat(ObjectTypeFactory factory, Method method) {
		Attribute attribute = getAttribute(factory, method);
		return attribute == null || attribute.format().isEmpty() ? null : attribute.format();
	}

	private static Attribute getAttribute(ObjectTypeFactory factory, Method method) {
		Class<?> type = method.getDeclaringClass();
		if (!factory.isFactoryFor(type)) {
			return null;
		}
		String name = method.getName();
		// A setter such as setName(x) is looked up as getName and then as isName; any other method
		// is looked up by its own name. getMethod is called with no parameter types, so only
		// no-argument methods are found.
		List<String> getters = name.startsWith("set") && method.getParameterCount() == 1
				? Arrays.asList("get" + name.substring(3), "is" + name.substring(3))
				: Collections.singletonList(name);
		// A proxy class carries no annotations of its own, so its interfaces are searched instead,
		// in declared order.
		List<Class<?>> owners = Proxy.isProxyClass(type) ? Arrays.asList(type.getInterfaces()) : Collections.singletonList(type);
		for (Class<?> owner : owners) {
			for (String getter : getters) {
				try {
					// getMethod also finds public methods inherited from superinterfaces, so an
					// annotation on a parent interface counts.
					Attribute attribute = owner.getMethod(getter).getAnnotation(Attribute.class);
					if (attribute != null) {
						return attribute;
					}
				} catch (NoSuchMethodException e) {
					// not this owner's getter
				}
			}
		}
		return null;
	}
}

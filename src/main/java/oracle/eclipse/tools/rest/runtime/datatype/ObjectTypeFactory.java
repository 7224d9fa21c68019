package oracle.eclipse.tools.rest.runtime.datatype;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes instances of ObjectType interfaces: proxies backed by a map of attribute values.
 */
public class ObjectTypeFactory {
	private final List<Class<? extends ObjectType>> types;

	@SafeVarargs
	public ObjectTypeFactory(Class<? extends ObjectType>... types) {
		this.types = Arrays.asList(types);
	}

	/**
	 * True for one of this factory's types, and for a proxy class that implements one.
	 */
	public boolean isFactoryFor(Class<?> type) {
		return types.contains(type) || Proxy.isProxyClass(type) && Arrays.stream(type.getInterfaces()).anyMatch(types::contains);
	}

	public <T extends ObjectType> T create(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new AttributeHandler()));
	}

	private class AttributeHandler implements InvocationHandler {
		private final Map<String, Object> values = new HashMap<>();

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(this, args);
			}
			if (name.equals("factory") && method.getParameterCount() == 0) {
				return ObjectTypeFactory.this;
			}
			if (name.startsWith("set") && method.getParameterCount() == 1) {
				values.put(name.substring(3), args[0]);
				return null;
			}
			String attribute = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
			if (attribute == null || method.getParameterCount() != 0) {
				throw new UnsupportedOperationException(method.toString());
			}
			Object value = values.get(attribute);
			Class<?> returnType = method.getReturnType();
			// an unset primitive reads as its default, the value of a new array's element
			return value == null && returnType.isPrimitive() ? Array.get(Array.newInstance(returnType, 1), 0) : value;
		}
	}
}

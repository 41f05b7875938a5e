package jutils.pattern;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes one object out of several listeners: each call goes first to the extra handlers that
 * implement the called interface, then to the default handler, whose result is returned.
 */
public final class ProxyFactory {

	private ProxyFactory() {
	}

	/** A proxy implementing the interfaces (the definition's, when none are given) over the definition. */
	@SuppressWarnings("unchecked")
	public static <T> T create(ProxyDefinition definition, Class<?>... interfaces) {
		Class<?>[] types = interfaces != null && interfaces.length > 0 ? interfaces : definition.getInterfaces();
		ClassLoader loader = types.length > 0 ? types[0].getClassLoader() : ProxyFactory.class.getClassLoader();
		return (T) Proxy.newProxyInstance(loader, types, new CombiningHandler(definition));
	}

	private static final class CombiningHandler implements InvocationHandler {
		private final ProxyDefinition definition;
		private final Object[] handlers;

		CombiningHandler(ProxyDefinition definition) {
			this.definition = definition;
			this.handlers = definition.getHandlers();
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getDeclaringClass() != Object.class) {
				for (Object handler : handlers) {
					if (method.getDeclaringClass().isInstance(handler)) {
						try {
							method.invoke(handler, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				}
			}
			InvocationHandler fallback = definition.getDefaultHandler();
			if (fallback == null) {
				if (method.getDeclaringClass() == Object.class && method.getName().equals("equals")
						&& method.getParameterTypes().length == 1) {
					return proxy == args[0];
				}
				return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
			}
			return fallback.invoke(proxy, method, args);
		}
	}
}

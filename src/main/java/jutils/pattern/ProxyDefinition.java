package jutils.pattern;

import java.lang.reflect.InvocationHandler;
import java.util.Arrays;

/**
 * What a combined proxy is made of: the interfaces it implements, the extra handler objects
 * that hear each call of an interface they implement, and the default handler whose answer the
 * proxy returns.
 */
public class ProxyDefinition {

	private final InvocationHandler defaultHandler;
	private final Object[] handlers;
	private final Class<?>[] interfaces;

	public ProxyDefinition(InvocationHandler defaultHandler, Object[] handlers, Class<?>... interfaces) {
		this.defaultHandler = defaultHandler;
		this.handlers = handlers == null ? new Object[0] : handlers.clone();
		this.interfaces = interfaces == null ? new Class<?>[0] : interfaces.clone();
	}

	public InvocationHandler getDefaultHandler() {
		return defaultHandler;
	}

	/** The extra handlers, in the order they are called. */
	public Object[] getHandlers() {
		return handlers.clone();
	}

	public Class<?>[] getInterfaces() {
		return interfaces.clone();
	}

	@Override
	public String toString() {
		return "ProxyDefinition" + Arrays.toString(interfaces);
	}
}

package jutils.pattern;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * Invocation handler that dispatches calls to the implementations in a collection, one after another,
 * as long as {@link #accepts(Object, Method, Object[])} allows it. Methods not declared by a type the
 * implementations are assignable to, or declared by {@link Object}, are invoked on the handler itself,
 * except {@code equals}, which compares the proxy with the argument by identity.
 *
 * @param <TImplementation> the implementation interface type
 */
public class ImplementationDispatcher<TImplementation> implements InvocationHandler {

	private final Collection<TImplementation> implementations;
	private Class<TImplementation>            implementationType;

	/**
	 * Creates a dispatcher for the given implementations and type.
	 *
	 * @param implementations collection of available implementations
	 * @param implementationType the class whose supertypes' methods are dispatched to the implementations
	 */
	public ImplementationDispatcher(Collection<TImplementation> implementations, Class<TImplementation> implementationType) {
		this.implementations = implementations;
		this.implementationType = implementationType;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The flag is read once per call. When it is 0, no implementation runs: the call goes to
		// this handler, or becomes an identity comparison with args[0] if handlesLocally is true.
		int flag = DispatchSwitch.getFlag();
		Object result = null;
		Class<?> declaringClass = method.getDeclaringClass();
		boolean matches = handlesLocally(proxy, method, args);
		if (flag != 0) {
			if (matches) {
				// result is still null here, so handlesLocally answers null before any
				// implementation or handler method runs.
				return result;
			}
			// Methods declared by implementationType or by any of its supertypes are dispatched.
			matches = declaringClass.isAssignableFrom(implementationType);
			if (matches && Object.class != declaringClass) {
				// every implementation is called in turn; the last result is returned
				Iterator<TImplementation> iterator = implementations.iterator();
				while (iterator.hasNext()) {
					// accepts is asked before each implementation. False stops the loop and
					// returns the previous result, or null if none ran. An empty collection also
					// gives null.
					if (!accepts(proxy, method, args)) {
						break;
					}
					try {
						result = method.invoke(iterator.next(), args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
				return result;
			}
			// Calling equals on this handler would compare the handler instead of the proxy, so it
			// is decided by identity.
			matches = "equals".equals(method.getName());
		}
		if (matches) {
			result = (proxy == args[0]);
		} else {
			// Method.invoke wraps an exception thrown inside the handler method in
			// InvocationTargetException.
			result = method.invoke(this, args);
		}
		return result;
	}

	/**
	 * Determines if the invocation is answered with {@code null} without any dispatching.
	 *
	 * @param proxy the proxy object
	 * @param method the method being invoked
	 * @param args the method arguments
	 * @return true to return {@code null}, false to go on with the invocation
	 */
	protected boolean handlesLocally(Object proxy, Method method, Object[] args) {
		return false;
	}

	/**
	 * Determines if the invocation is passed on to the next implementation.
	 *
	 * @param proxy the proxy object
	 * @param method the method being invoked
	 * @param args the method arguments
	 * @return true to dispatch, false to stop dispatching
	 */
	protected boolean accepts(Object proxy, Method method, Object[] args) {
		return true;
	}
}

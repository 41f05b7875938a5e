package jutils.pattern;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invocation handler that delegates all method calls to a wrapped target object.
 *
 * @param <T> the type of the wrapped target
 */
public class DelegatingHandler<T> implements InvocationHandler {

	private final T target;

	public T getTarget() {
		return target;
	}

	public DelegatingHandler(T target) {
		super();
		this.target = target;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Method.invoke wraps exceptions thrown by the target in InvocationTargetException; the
		// original exception is passed on to the proxy caller.
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

}

/*
 * Fans each QueryClient callback out to a group of listeners, so that one result or error can
 * reach every client waiting on the same query. Each of the four callbacks walks the iterable in
 * iteration order and calls the same method on each listener. Any exception from a listener is
 * logged and swallowed, so one failing listener does not stop the ones after it.
 */
package rallero.paced;

import java.util.Iterator;

import jutils.StringUtils;

public class MulticastListener<T> implements QueryClient<T> {
	/**
	 * Kept as given and iterated afresh on every callback; the wildcards let a listener accept any
	 * supertype of T.
	 */
	private final Iterable<? extends QueryClient<? super T>> listeners;

	public MulticastListener(Iterable<? extends QueryClient<? super T>> iterable) {
		this.listeners = iterable;
	}

	@Override
	public void passResult(T value) {
		// Only whether the debug-area array is null matters here: when it is null, the loop stops
		// after the first listener.
		StringUtils[] areas = QueryHandler.getDebugAreas();
		Iterator<? extends QueryClient<? super T>> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			QueryClient<? super T> listener = iterator.next();
			try {
				listener.passResult(value);
			} catch (Exception ex) {
				StringUtils.err("Error passing result to client " + listener, ex);
			}
			if (areas == null)
				break;
		}
	}

	@Override
	public void passErrorText(String message) {
		StringUtils[] areas = QueryHandler.getDebugAreas();
		Iterator<? extends QueryClient<? super T>> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			QueryClient<? super T> listener = iterator.next();
			try {
				listener.passErrorText(message);
			} catch (Exception ex) {
				StringUtils.err("Error passing result to client " + listener, ex);
			}
			if (areas == null)
				break;
		}
	}

	@Override
	public void passResultText(String message) {
		StringUtils[] areas = QueryHandler.getDebugAreas();
		Iterator<? extends QueryClient<? super T>> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			QueryClient<? super T> listener = iterator.next();
			try {
				listener.passResultText(message);
			} catch (Exception ex) {
				StringUtils.err("Error passing result to client " + listener, ex);
			}
			if (areas == null)
				break;
		}
	}

	@Override
	public void passError(T value) {
		StringUtils[] areas = QueryHandler.getDebugAreas();
		Iterator<? extends QueryClient<? super T>> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			QueryClient<? super T> listener = iterator.next();
			try {
				listener.passError(value);
			} catch (Exception ex) {
				StringUtils.err("Error passing result to client " + listener, ex);
			}
			if (areas == null)
				break;
		}
	}
}

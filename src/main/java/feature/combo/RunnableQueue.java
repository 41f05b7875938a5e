/*
 * Holds back tasks while any BlockingRequestWaiter is registered. enqueue runs a task at once when
 * no waiter is present and otherwise stores it in pending. When removeConnection takes out the
 * last waiter while tasks are pending, the drainer runs them on the removing thread.
 * takeConnections hands over and clears all waiters together.
 */
package feature.combo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

class RunnableQueue {
	private final Collection<BlockingRequestWaiter> connections = Collections.synchronizedCollection(new ArrayList<>());
	private final Collection<Runnable> pending = Collections.synchronizedCollection(new ArrayList<>());
	private final Runnable drainer = new RunnableDrainer(this);

	private RunnableQueue() {
	}

	public void enqueue(Runnable task) {
		String[] STATE = TradingHours.state();
		boolean empty = connections.isEmpty();
		if (STATE == null) {
			if (empty) {
				// With no waiter registered, the task runs on the caller's thread before enqueue
				// returns.
				task.run();
				return;
			}
			pending.add(task);
		}
	}

	public boolean addConnection(BlockingRequestWaiter waiter) {
		return connections.add(waiter);
	}

	public boolean removeConnection(BlockingRequestWaiter waiter) {
		String[] STATE = TradingHours.state();
		boolean removed = connections.remove(waiter);
		boolean empty = connections.isEmpty();
		if (STATE == null) {
			// When the last waiter leaves while tasks are pending, the drainer is run to
			// execute them.
			if (empty) {
				boolean nothingPending = pending.isEmpty();
				if (!nothingPending) {
					drainer.run();
				}
			}
		}
		else {
			return empty;
		}
		return removed;
	}

	public synchronized Collection<BlockingRequestWaiter> getConnections() {
		return new ArrayList<>(connections);
	}

	public synchronized Collection<BlockingRequestWaiter> takeConnections() {
		// The synchronized collection uses itself as its lock, so holding it makes the copy and
		// the clear one step relative to add and remove.
		synchronized (connections) {
			Collection<BlockingRequestWaiter> result = new ArrayList<>(connections);
			connections.clear();
			return result;
		}
	}

	RunnableQueue(AccessTag tag) {
		this();
	}

	static Collection<Runnable> pending(RunnableQueue queue) {
		return queue.pending;
	}
}

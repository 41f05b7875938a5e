/*
 * Defers a callback: each call to execute submits a QueuedCallbackRunnable to the task queue,
 * which later passes the value on to the wrapped callback.
 */
package portfolio.model;

import jalrotor.models.Callback;

class QueuedCallback<T> implements Callback<T> {

	final Callback<T> callback;
	final SimpleTaskQueue queue;

	QueuedCallback(final SimpleTaskQueue queue, final Callback<T> callback) {
		this.queue = queue;
		this.callback = callback;
	}

	@Override
	public void execute(final T value) {
		this.queue.execute(new QueuedCallbackRunnable(this, value));
	}
}

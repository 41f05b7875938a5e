/*
 * Carries one value; when the queue runs it, the value goes to the callback held inside its
 * QueuedCallback.
 */
package portfolio.model;

class QueuedCallbackRunnable<T> implements Runnable {

	final QueuedCallback<T> wrapper;
	final T value;

	QueuedCallbackRunnable(final QueuedCallback<T> wrapper, final T value) {
		this.wrapper = wrapper;
		this.value = value;
	}

	@Override
	public void run() {
		this.wrapper.callback.execute(this.value);
	}
}

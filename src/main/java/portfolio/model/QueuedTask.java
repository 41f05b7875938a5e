/*
 * Runs one task for the queue. Any Throwable is logged and passed to the queue's abort rather than
 * escaping to the executor thread.
 */
package portfolio.model;

class QueuedTask implements Runnable {

	final Runnable task;
	final SimpleTaskQueue queue;

	QueuedTask(final SimpleTaskQueue queue, final Runnable task) {
		this.queue = queue;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			this.task.run();
		} catch (final Throwable t) {
			ModelInstance.getLogger().error("Exception in GlobalIdealModelDataInstance.SimpleTaskQueue.queue(): " + t);
			this.queue.abort(t);
		}
	}
}

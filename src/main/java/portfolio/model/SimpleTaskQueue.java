/*
 * Runs tasks on the shared gateway's executor, wrapping each one in a QueuedTask so that a failure
 * marks this queue as aborted. Callbacks passed through wrap are rerouted in the same way to run
 * on the executor. Each queue takes a fresh id from a shared counter when it is built.
 */
package portfolio.model;

import java.util.concurrent.ExecutorService;

import jalrotor.models.Callback;

public class SimpleTaskQueue implements Scheduler {

	private final ExecutorService executor;
	private final int queueId;
	private boolean aborted;

	public SimpleTaskQueue() {
		this.queueId = portfolio.IdGenerator.idCounter.incrementAndGet();
		this.executor = ModelInstance.getSharedGateway().getThreadPools().getExecutor();
	}

	@Override
	public final void execute(final Runnable command) {
		// After shutdown, the task is logged and dropped instead of being handed to the executor.
		if (this.executor.isShutdown()) {
			ModelInstance.logMessage("Try to execute task after shutdown:" + command);
			return;
		}
		this.executor.execute(new QueuedTask(this, command));
	}

	@Override
	public final void abort(final Throwable t) {
		// Only the first failure is logged and recorded; later ones return here.
		if (this.aborted) {
			return;
		}
		ModelInstance.getLogger().error("Aborting transaction: ", t);
		this.aborted = true;
	}

	@Override
	public <T> Callback<T> wrap(final Callback<T> callback) {
		return new QueuedCallback(this, callback);
	}

	@Override
	public boolean isAborted() {
		return this.aborted;
	}

	@Override
	public int getId() {
		return this.queueId;
	}
}

package app.portfolio;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import twslaunch.jutils.WorkerThread;

/**
 * Runs the delayed loads of the portfolio analysis caches on one background thread, in the
 * order they fall due.
 */
public class RequestScheduler {
	private final ScheduledExecutorService executor;

	public RequestScheduler(String name) {
		executor = Executors.newSingleThreadScheduledExecutor(task -> new WorkerThread(task, name));
	}

	/** Runs the task after the delay in milliseconds. */
	public ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
		return executor.schedule(task, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
	}

}

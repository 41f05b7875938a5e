package portfolio.model;

import jalrotor.models.Callback;

/**
 * Work is handed off through execute, callbacks are adapted by wrap, and failures go to report.
 */
public interface Scheduler {

	void execute(Runnable handler);

	<T> Callback<T> wrap(Callback<T> cb);

	void report(Throwable e);

	boolean isActive();

	int getPriority();
}

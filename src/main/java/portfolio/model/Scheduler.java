package portfolio.model;

import jalrotor.models.Callback;

/**
 * Work is handed off through execute, callbacks are adapted by wrap, and failures go to report.
 * Each pair of names below means the same thing; an implementation overrides one of each pair
 * (a task queue the short names, a model bridge the model names).
 */
public interface Scheduler {

	default void execute(Runnable handler) {
		runOnModel(handler);
	}

	default void runOnModel(Runnable task) {
		execute(task);
	}

	default <T> Callback<T> wrap(Callback<T> cb) {
		return bindCallback(cb);
	}

	/** The callback, made to run its execute on this scheduler. */
	default <T> Callback<T> bindCallback(Callback<T> cb) {
		return wrap(cb);
	}

	/** Stops the work after a failure. */
	default void abort(Throwable t) {
		reportError(t);
	}

	default void report(Throwable e) {
		abort(e);
	}

	default void reportError(Throwable error) {
		abort(error);
	}

	/** Whether work handed off now will run. */
	default boolean isActive() {
		return !isAborted();
	}

	default boolean isAborted() {
		return !isModelReady();
	}

	default boolean isModelReady() {
		return isActive();
	}

	/** Identifies the scheduler in logs. */
	default int getId() {
		return System.identityHashCode(this);
	}
}

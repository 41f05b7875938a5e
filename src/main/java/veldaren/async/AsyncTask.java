package veldaren.async;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Work done off the event thread that reports its progress as states (see getStateNotifier) and
 * ends with a result. execute runs the work on the calling thread and hands the result to the
 * callback, a null result when the work failed.
 */
public abstract class AsyncTask<Result, State> {
    private static final Logger LOGGER = LogManager.getLogger(AsyncTask.class);

    private final StateNotifier<State> stateNotifier = new StateNotifier<>();

    /** Where the states the work reports are told. */
    public StateNotifier<State> getStateNotifier() {
        return stateNotifier;
    }

    /** Runs the work and hands its result to the callback. */
    public void execute(Callback<Result> callback) {
        Result result;
        boolean success;
        try {
            result = run();
            success = true;
        } catch (RuntimeException e) {
            LOGGER.warn("async task failed", e);
            result = null;
            success = false;
        }
        if (callback != null) {
            callback.onResult(result, success);
        }
    }

    /** The work; reports its progress through publish. */
    protected abstract Result run();

    /** Reports a state of the work to the state listeners. */
    protected void publish(State state) {
        stateNotifier.fire(state);
    }
}

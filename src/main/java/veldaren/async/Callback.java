package veldaren.async;

/**
 * Takes the result of an asynchronous task. Implementations give onResult(result); callers that
 * know whether the task succeeded may pass that along, and a failed result arrives as null.
 */
@FunctionalInterface
public interface Callback<Result> {

    /** Takes the task's result; null when the task failed. */
    void onResult(Result result);

    /** Takes the result with whether the task succeeded; a failure is passed on as a null result. */
    default void onResult(Result result, boolean success) {
        onResult(success ? result : null);
    }
}

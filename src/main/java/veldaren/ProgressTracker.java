package veldaren;

/**
 * The progress of a long task as a progress dialog reads it.
 */
public interface ProgressTracker {

    int getTotal();

    int getCompleted();

    /** Whether the task has finished. */
    boolean done();
}

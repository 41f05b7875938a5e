package veldaren;

/**
 * The progress of a long task; {@link #done()} is called once the task has run to its end.
 */
public interface ProgressTracker extends ProgressUpdate {

    /** Called when the task is finished, e.g. to release what it held. */
    void done();
}

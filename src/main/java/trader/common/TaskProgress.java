package trader.common;

/**
 * Shows the progress of a long task to the user and tells the task when the user stopped it.
 */
public interface TaskProgress {

    /** Progress from 0 to 100. */
    void setProgress(int value);

    /** Text describing the current step. */
    void setStatusText(String status);

    /** Whether the user asked to stop the task. */
    boolean isAborted();
}

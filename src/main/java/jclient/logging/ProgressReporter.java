package jclient.logging;

/**
 * Callbacks that report progress to the dialog.<br>
 * See {@link ProgressBarCallback}.<br>
 * See {@link ProgressDialogCallback}.
 */
interface ProgressReporter {
    void setMaximum2(int value);

    void setValue2(int value);

    /**
     * Whether the reported task should go on; both implementations follow the owner's running
     * state.
     */
    boolean isActive();
}

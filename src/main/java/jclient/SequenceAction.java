package jclient;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A step of the start-up sequence that restores the desktop. A step runs in passes: after each
 * pass it checks again later, with its delayed task running meanwhile, until the listener reports
 * that the restore is over.
 */
public abstract class SequenceAction implements Runnable {

    /** Wait between two passes of a step. */
    private static final int PASS_DELAY_MS = 250;

    private final FrameRestoreListener listener;
    private final int phase;

    protected SequenceAction( FrameRestoreListener listener, int phase) {
        this.listener = listener;
        this.phase = phase;
    }

    /** The task that runs the periodic check the step waits on. */
    public abstract DelayedTask getDelayedTask();

    @Override
    public void run() {
        execute();
    }

    /**
     * Ends the pass. Nothing follows once the restore is over; otherwise the delayed task is
     * started again and the step runs its next pass after a pause.
     */
    public void execute() {
        if ( listener == null || listener.on()) {
            return;
        }
        DelayedTask task = getDelayedTask();
        if ( task != null) {
            task.restart();
        }
        DelayedTask.schedule( PASS_DELAY_MS, this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " phase " + phase;
    }
}

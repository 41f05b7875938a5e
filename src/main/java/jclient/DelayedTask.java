package jclient;

import javax.swing.Timer;

/**
 * Work run on the event thread a short delay after it was scheduled. Schedules that come while a
 * run is pending are folded into that run.
 */
public abstract class DelayedTask implements Runnable {

    private final Timer timer;

    /** A task that runs the given number of milliseconds after it is scheduled. */
    protected DelayedTask( int delayMillis) {
        timer = new Timer( Math.max( 0, delayMillis), e -> run());
        timer.setRepeats( false);
    }

    /** Asks for a run; nothing more happens when one is already pending. */
    public void schedule() {
        if ( !timer.isRunning()) {
            timer.start();
        }
    }

    /** Drops a pending run. */
    public void cancel() {
        timer.stop();
    }

    public boolean isPending() {
        return timer.isRunning();
    }

    @Override
    public void run() {
        timer.stop();
        execute();
    }

    /** The work itself, on the event thread. */
    protected abstract void execute();
}

package veldaren;

import javax.swing.Timer;

/**
 * A task run once on the event thread after a delay; scheduling it again restarts the delay, so
 * only the last request runs.
 */
public abstract class TimedTask implements Runnable {

    private Timer timer;

    protected TimedTask() {
    }

    /** Runs the task after the delay, replacing a pending run. */
    public void schedule(int delayMs) {
        cancel();
        timer = new Timer(delayMs, e -> {
            timer = null;
            run();
        });
        timer.setRepeats(false);
        timer.start();
    }

    /** Drops a pending run. */
    public void cancel() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public boolean isPending() {
        return timer != null;
    }
}

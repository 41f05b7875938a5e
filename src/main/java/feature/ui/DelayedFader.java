package feature.ui;

import javax.swing.Timer;

/**
 * Fades a component tree a short while after it is started. restart undoes the current fade and
 * starts the wait again, so a burst of restarts fades only once.
 */
public abstract class DelayedFader {

    private static final int DEFAULT_DELAY_MS = 300;

    private final Timer timer;

    protected DelayedFader() {
        this(DEFAULT_DELAY_MS);
    }

    protected DelayedFader(int delayMs) {
        timer = new Timer(delayMs, e -> fade());
        timer.setRepeats(false);
    }

    /** Undoes the current fade and fades again once the delay has passed. */
    public void restart() {
        unfade();
        timer.restart();
    }

    /** Cancels a pending fade; a fade already applied stays. */
    public void stop() {
        timer.stop();
    }

    public boolean isPending() {
        return timer.isRunning();
    }

    /** Applies the fade. Runs on the event thread. */
    protected abstract void fade();

    /** Gives the faded components their original colors back. */
    protected abstract void unfade();
}

package trader.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener whose action can be paused, e.g. while code refills the combo box it listens to, so
 * the programmatic changes do not run it. Pauses nest: each pause needs its resume.
 */
public abstract class PausableAction implements ActionListener {

    private int pauses;

    /** Runs the action for an event that arrives while not paused. */
    protected abstract void perform(ActionEvent event);

    @Override
    public void actionPerformed(ActionEvent event) {
        if (!isPaused()) {
            perform(event);
        }
    }

    /** Stops the action until the matching resume. */
    public synchronized void pause() {
        pauses++;
    }

    public synchronized void resume() {
        if (pauses > 0) {
            pauses--;
        }
    }

    public synchronized boolean isPaused() {
        return pauses > 0;
    }
}

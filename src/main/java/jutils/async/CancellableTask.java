package jutils.async;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Work that can be cancelled before it runs (see {@link AsyncTask}); the subclass gives the work in run().
 * Listeners added with addCancelListener run once, when the task is first cancelled.
 */
public abstract class CancellableTask extends AsyncTask {
    private final List<Runnable> cancelListeners = new CopyOnWriteArrayList<>();

    /** Runs the listener when the task is cancelled. */
    public void addCancelListener(Runnable listener) {
        cancelListeners.add(listener);
    }

    @Override
    public boolean cancel() {
        boolean first = super.cancel();
        if (first) {
            for (Runnable listener : cancelListeners) {
                listener.run();
            }
        }
        return first;
    }
}

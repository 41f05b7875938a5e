package feature.spread.options;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

/**
 * The completion of a set of combo runs: the list the spreads they build go to, and the number of
 * runs still pending. The listener runs once, when the last run is done.
 */
public class expirationKey {

    private final List<Contract2> target = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger pending;
    private final Runnable onComplete;

    /** Completion of the number of runs; onComplete (null for none) runs when all are done. */
    public expirationKey(int runs, Runnable onComplete) {
        this.pending = new AtomicInteger(Math.max(1, runs));
        this.onComplete = onComplete;
    }

    /** The spreads built so far. */
    public List<Contract2> getTarget() {
        return target;
    }

    /** One run ended; the last one runs the listener. Calls after that change nothing. */
    public void done() {
        int left;
        do {
            left = pending.get();
            if (left <= 0) {
                return;
            }
        } while (!pending.compareAndSet(left, left - 1));
        if (left == 1 && onComplete != null) {
            onComplete.run();
        }
    }

    public boolean isDone() {
        return pending.get() <= 0;
    }
}

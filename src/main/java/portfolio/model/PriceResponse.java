package portfolio.model;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.PriceCallback;
import jclient.record.TickSnapshot;

/**
 * Answer to a one-off price request: the task runs once, on the first price or on the first
 * status report, so a request that finds no price still lets its caller go on.
 */
final class PriceResponse implements PriceCallback {
    private final Runnable task;
    private final AtomicBoolean answered = new AtomicBoolean();

    PriceResponse(Runnable task) {
        this.task = task;
    }

    @Override
    public void onPrice(double price, TickSnapshot snapshot) {
        answer();
    }

    @Override
    public void onStatus(boolean available) {
        answer();
    }

    private void answer() {
        if (answered.compareAndSet(false, true)) {
            task.run();
        }
    }
}

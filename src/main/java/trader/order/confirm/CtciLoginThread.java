package trader.order.confirm;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Told when the market data requested for one leg of the exposure fee panel's combo arrived: the
 * count of legs still waiting goes down once for the leg, and the last leg runs the callback.
 */
class CtciLoginThread implements Runnable {
    private final ExposureFeePanel panel;
    private final AtomicInteger remaining;
    private final Runnable callback;
    private final AtomicBoolean counted = new AtomicBoolean();

    CtciLoginThread(ExposureFeePanel panel, AtomicInteger remaining, Runnable callback) {
        this.panel = panel;
        this.remaining = remaining;
        this.callback = callback;
    }

    ExposureFeePanel getPanel() {
        return panel;
    }

    @Override
    public void run() {
        if (counted.compareAndSet(false, true) && remaining.decrementAndGet() == 0) {
            callback.run();
        }
    }
}

package trader.order.confirm;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Told when the market data requested for the exposure fee panel's contract arrived: runs the
 * panel's callback, once, however often the data is updated.
 */
class CtciSessionManager implements Runnable {
    private final ExposureFeePanel panel;
    private final Runnable callback;
    private final AtomicBoolean done = new AtomicBoolean();

    CtciSessionManager(ExposureFeePanel panel, Runnable callback) {
        this.panel = panel;
        this.callback = callback;
    }

    ExposureFeePanel getPanel() {
        return panel;
    }

    @Override
    public void run() {
        if (done.compareAndSet(false, true)) {
            callback.run();
        }
    }
}

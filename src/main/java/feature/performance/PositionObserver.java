package feature.performance;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import jclient.Order;

/**
 * Watches the test-trade orders of a performance view: a changed order has its trade data rebuilt
 * on the event thread.
 */
final class PositionObserver implements Observer {
    final PerformanceTracker tracker;

    PositionObserver(PerformanceTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void update(Observable source, Object arg) {
        // An order tells its observers with itself as the argument.
        if (!(arg instanceof Order)) {
            return;
        }
        final Order order = (Order) arg;
        SwingUtilities.invokeLater(() -> PerformanceTracker.orderChanged(tracker, order));
    }
}

/*
 * Drives OrderConfirmCallback.onConfirmText for an order whose context is primary, has trading
 * allowed and is silent or not as the test asks. Each finished check is passed to the step's
 * onCompleted, and the step records the result it receives. Empty or null text, or an order that
 * already carries the transmitter's confirm flag, completes with 0 and leaves the order
 * unrejected. A silent context instead rejects the order and still completes. The test then closes
 * any dialog the rejection opens.
 */
package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.order.OcoScope;

/** The algo confirmation step of transmitting an order: no text or an earlier confirmation lets it go on, a silent transmission rejects it. */
class OrderConfirmCallbackTest {

    /**
     * The results the step has been given, in order.
     */
    private final List<Integer> completed = new ArrayList<>();

    /**
     * Only onCompleted is overridden, to record what the callback reports.
     */
    private final PercentLookupImpl step = new PercentLookupImpl() {
        @Override public void onCompleted(int result) { completed.add(result); }
    };

    private static Order order() {
        return new Order(new Contract2(6120, "IBM", null, "SMART", "USD"), "U100");
    }

    private OrderConfirmCallback confirm(Order order, boolean silent) {
        OrderContext context = new OrderContext(order, true, silent, true, false, OcoScope.NONE, holidaysKey.DEFAULT);
        return new OrderConfirmCallback(new OrderTransmitter(), order, step, context);
    }

    @Test
    void orderGoesOnWithoutAskingWhenThereIsNothingToConfirmOrItWasConfirmed() {
        Order order = order();
        OrderConfirmCallback callback = confirm(order, false);
        assertSame(order, callback.getOrder());
        callback.onConfirmText("");
        // Null text is handled like empty text, and each call completes once with 0.
        callback.onConfirmText(null);
        assertEquals(List.of(0, 0), completed);

        order.addFlag(OrderTransmitter.getConfirmFlag()); // the user confirmed an earlier text
        callback.onConfirmText("Commission exceeds 1% of the order value");
        assertEquals(List.of(0, 0, 0), completed);
        assertTrue(order.getStatus() != Order.Status.REJECTED);
    }

    @Test
    void silentTransmissionRejectsAnOrderThatNeedsConfirmation() throws Exception {
        Order order = order();
        try {
            confirm(order, true).onConfirmText("Commission exceeds 1% of the order value");
            assertEquals(Order.Status.REJECTED, order.getStatus());
            assertEquals(List.of(0), completed, "the chain of checks still ends");
        } finally {
            SwingUtilities.invokeAndWait(() -> { }); // the rejection notice is queued on the event thread
            // Queued after the flush above, this disposes every open JDialog, including the
            // rejection notice, so it does not stay open for later tests.
            SwingUtilities.invokeLater(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog) w.dispose();
                }
            });
        }
    }
}

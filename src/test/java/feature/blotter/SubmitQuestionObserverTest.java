package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.blotter.confirm.BlotterQuestion;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

/** The open submit question of an order closes once the order is acked or canceled; a user-routed ack is processed fully. */
class SubmitQuestionObserverTest {

    private static Order order() {
        Order o = new Order(new Contract2(7, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        o.setOrderId(4711);
        return o;
    }

    private static BlotterQuestion watch(BlotterQuestion.TYPE type, Order order) {
        BlotterQuestion q = new BlotterQuestion("q", type, order, "Submit?", false);
        order.addObserver(new SubmitQuestionObserver(new BlotterManager(), q, order));
        return q;
    }

    @Test
    void anAckedUserRoutedOrderClosesTheQuestionAndIsProcessed() {
        Order order = order();
        BlotterQuestion q = watch(BlotterQuestion.TYPE.NEW, order);
        order.fireChanged(); // no question about the order is pending: acked
        assertTrue(q.hasAnswer());
        assertTrue(order.isProcessed());
    }

    @Test
    void aTransferIsAckedOnceNoLongerPendingAndACanceledOneOnlyClosesTheQuestion() {
        Order order = order();
        order.setFlag(Order.Flag.TRANSFER_PENDING, true);
        BlotterQuestion q = watch(BlotterQuestion.TYPE.TRANSFER, order);
        order.fireChanged();
        assertFalse(q.hasAnswer(), "still pending: the question stays open");
        order.setFlag(Order.Flag.TRANSFER_PENDING, false);
        assertTrue(q.hasAnswer());
        assertTrue(order.isProcessed());

        Order canceled = order();
        canceled.setFlag(Order.Flag.TRANSFER_PENDING, true);
        BlotterQuestion q2 = watch(BlotterQuestion.TYPE.TRANSFER, canceled);
        canceled.setStatus(Order.Status.CANCELLED, "");
        assertTrue(q2.hasAnswer());
        assertFalse(canceled.isProcessed());
    }
}

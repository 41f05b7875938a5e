package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.blotter.confirm.BlotterQuestion;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.FixComponent;
import jfix.FixMessageBase;

/** A ticket action's callback routes a copy of the order with the related order, after that order's open question if it has a reference. */
class OrderActionCallbackTest {

    /** The server connection, keeping what is sent (without the blotter message type). */
    private static final class SentMessages extends Connection {
        final List<String> sent = new ArrayList<>();
        SentMessages() { super("localhost", 4001); }
        @Override
        public boolean send(FixComponent msg) {
            sent.add(msg.toFix().replace(FixMessageBase.SEPARATOR, "|").replace("6040=86|", ""));
            return true;
        }
    }

    private final SentMessages server = new SentMessages();
    private final Connection before = ClientContext.getInstance().getService(Connection.class);

    {
        ClientContext.getInstance().register(Connection.class, server);
    }

    @AfterEach
    void restore() {
        if (before == null) {
            ClientContext.getInstance().unregister(Connection.class);
        } else {
            ClientContext.getInstance().register(Connection.class, before);
        }
    }

    private static Order order(long id) {
        Order o = new Order(new Contract2(7, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        o.setOrderId(id);
        return o;
    }

    @Test
    void aCopyIsRoutedAtOnceOrAfterTheRelatedOrdersConfirmation() {
        BlotterManager manager = new BlotterManager();
        Order order = order(11), related = order(12);
        OrderActionCallback callback = new OrderActionCallback(manager, order, related, null);
        assertTrue(callback.isAllowed());
        callback.onSuccess();
        assertEquals(List.of("11=0|6733=D|"), server.sent, "routed at once without a reference");

        server.sent.clear();
        related.setAttribute("orderRef", "ref-1");
        BlotterQuestion question = new BlotterQuestion("q", BlotterQuestion.TYPE.TRANSFER, related, "Accept?", false);
        BlotterManager.invokeTrackConfirmation(manager, related, question, null);
        callback.onSuccess();
        assertEquals(List.of("11=12|6733=A|"), server.sent, "waits for the open question");
        BlotterManager.invokeHandleProcessedOrder(manager, question, related, null, null);
        assertEquals(List.of("11=12|6733=A|", "11=0|6733=D|"), server.sent);

        order.setLocked(true);
        assertFalse(callback.isAllowed(), "a blocked order");
    }
}

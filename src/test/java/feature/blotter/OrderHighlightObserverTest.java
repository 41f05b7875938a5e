package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import jfix.ProxyMessage;
import norrivio.attribs.blotter.OmsTicketHighlight;
import talrenex.FixMessage;

/** Flagging a ticket for attention once its order ends without a fill. */
class OrderHighlightObserverTest {

    private static Order watched() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setFlag(Order.Flag.OMS, true);
        order.setOrderId(31);
        order.addObserver(new OrderHighlightObserver(new BlotterManager(), order,
                new FixMessage(new ProxyMessage(""), false), null));
        return order;
    }

    @Test
    void unfilledEndFlagsTheTicket() {
        Order order = watched();
        order.setState(FixOrderState.REJECTED);
        order.fireChanged();
        assertEquals(OmsTicketHighlight.ATTENTION, order.getTicket().getHighlight());
    }

    @Test
    void workingOrFilledOrderIsNotFlagged() {
        Order order = watched();
        order.setState(FixOrderState.SUBMITTED);
        order.fireChanged();
        order.setState(FixOrderState.FILLED);
        order.fireChanged();
        assertEquals(OmsTicketHighlight.NONE, order.getTicket().getHighlight());
    }
}

package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import jfix.ProxyMessage;
import jfix.TicketKey;
import norrivio.attribs.blotter.OmsTicketHighlight;
import talrenex.FixMessage;

/** Clearing a ticket's highlight once the order moves past a pending modification or is canceled. */
class PendingModifierHighlightObserverTest {

    private static Order watched() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setFlag(Order.Flag.OMS, true);
        order.setOrderId(44);
        order.setState(FixOrderState.SUBMITTED);
        order.getTicket().setHighlight(OmsTicketHighlight.ATTENTION);
        FixMessage modifier = new FixMessage(new ProxyMessage(""), false);
        modifier.setTicketKey(new TicketKey(44, 3));
        order.addObserver(new PendingModifierHighlightObserver(new BlotterManager(), order, modifier, null));
        return order;
    }

    @Test
    void laterRevisionClearsTheHighlight() {
        Order order = watched();
        order.setTicketKey(new TicketKey(44, 3));
        order.fireChanged();
        assertEquals(OmsTicketHighlight.ATTENTION, order.getTicket().getHighlight());
        order.setTicketKey(new TicketKey(44, 4));
        order.fireChanged();
        assertEquals(OmsTicketHighlight.NONE, order.getTicket().getHighlight());
    }

    @Test
    void cancelClearsTheHighlight() {
        Order order = watched();
        order.setState(FixOrderState.CANCELLED);
        order.fireChanged();
        assertEquals(OmsTicketHighlight.NONE, order.getTicket().getHighlight());
    }
}

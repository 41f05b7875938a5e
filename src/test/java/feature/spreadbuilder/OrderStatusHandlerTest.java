/*
 * Drives the handlers that SpreadBuilder.followStatus returns with order updates on the Swing
 * thread. An update with the ticket's id 41 is copied into the panel's ticket and passed to order
 * listeners. An update with another id goes to the builder's tracker and is shown as a copy, on
 * the other side when asked. Calling followStatus again replaces the earlier handler, which then
 * ignores updates.
 */
package feature.spreadbuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import talnozo.Fraction;

/** The status updates of a spread builder's orders: the ticket takes its order's state, other orders are tracked, shown on the side asked for. */
class OrderStatusHandlerTest {

    private static final Contract2 SPREAD = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");

    private SpreadBuilder builder;
    /**
     * Every order passed to the builder's order listeners, in arrival order.
     */
    private final List<Order> changed = new ArrayList<>();

    /**
     * Creates the builder on the Swing thread, installs the one-lot buy ticket with id 41 in its
     * panel and hooks changed to its listeners.
     */
    private Order ticket() throws Exception {
        Order ticket = new Order(SPREAD);
        ticket.setOrderId(41);
        ticket.setSide(Order.BUY);
        ticket.setQuantity(1);
        SwingUtilities.invokeAndWait(() -> {
            builder = new SpreadBuilder(new OptionSpreadContent());
            builder.panel().setOrder(ticket);
            builder.addOrderListener(changed::add);
        });
        return ticket;
    }

    /**
     * The side is always buy; filled is wrapped in a Fraction as the order stores it.
     */
    private static Order status(long orderId, int quantity, int filled) {
        Order order = new Order(SPREAD);
        order.setOrderId(orderId);
        order.setSide(Order.BUY);
        order.setQuantity(quantity);
        order.setFilled(new Fraction((long) filled));
        return order;
    }

    @Test
    void theTicketTakesTheStateOfItsOrderFromTheLatestHandlerOnly() throws Exception {
        Order ticket = ticket();
        OrderStatusHandler first = builder.followStatus(FixCharUtil.BUY, false);
        Order update = status(41, 3, 1);
        SwingUtilities.invokeAndWait(() -> first.onOrderStatus(update, null));
        // The handler stamps the update's source with the side given to followStatus.
        assertEquals(FixCharUtil.BUY.getValue(), update.getSource());
        assertEquals(new Fraction(3L), ticket.getQuantity());
        assertEquals(new Fraction(1L), ticket.getFilled());
        assertEquals(3, builder.getQuantity());
        assertSame(ticket, builder.panel().getOrder());
        assertEquals(List.of(update), changed);

        builder.followStatus(FixCharUtil.SELL, false);
        // first was replaced by the SELL handler, so this update, though it carries id 41 and 5
        // filled, must leave the ticket at quantity 3 and add no listener call.
        SwingUtilities.invokeAndWait(() -> first.onOrderStatus(status(41, 5, 5), null));
        assertEquals(new Fraction(3L), ticket.getQuantity(), "a replaced handler does nothing");
        assertEquals(1, changed.size());
    }

    @Test
    void anotherOrderIsTrackedAndShownReversedWhenAsked() throws Exception {
        ticket();
        OrderStatusHandler handler = builder.followStatus(FixCharUtil.SELL, true);
        Order other = status(77, 2, 0);
        SwingUtilities.invokeAndWait(() -> handler.onOrderStatus(other, null));
        assertEquals(List.of(other), SpreadBuilder.tracker(builder).getOrders());
        assertEquals(List.of(other), changed);
        Order shown = builder.panel().getOrder();
        // The panel gets a new order rather than the update, flipped from buy to sell because
        // reversed was true.
        assertNotSame(other, shown);
        assertEquals(Order.SELL, shown.getSide(), "shown on the other side");
        assertEquals(2, builder.getQuantity());
    }
}

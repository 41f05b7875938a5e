package feature.blotter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;
import jclient.Contract2;
import jclient.Order;
import syvivio.OrderType;
import talnozo.Fraction;

class TicketChangeAnalyzerTest {

    private static Order order(OrderType type, char side, double price, long qty) {
        Order o = new Order(new Contract2(265598, "SYM", null, "SMART", "USD"));
        o.setOrderType(type);
        o.setSide(side);
        o.setLimitPrice(price);
        o.setQuantity(new Fraction(qty));
        return o;
    }

    private static TicketChangeAnalyzer an(OrderType type, char side, double price, long qty) {
        return new TicketChangeAnalyzer(order(type, side, price, qty));
    }

    @Test
    void priceChangesByTypeAndSide() {
        assertEquals(IncomingTicketAcceptSettings$PriceChange.LESS_AGGRESSIVE,
                an(OrderType.LIMIT, '1', 10.00, 1).comparePrice(an(OrderType.LIMIT, '1', 10.05, 1)));
        assertEquals(IncomingTicketAcceptSettings$PriceChange.MORE_AGGRESSIVE,
                an(OrderType.LIMIT, '1', 10.05, 1).comparePrice(an(OrderType.LIMIT, '1', 10.00, 1)));
        assertEquals(IncomingTicketAcceptSettings$PriceChange.LESS_AGGRESSIVE,
                an(OrderType.LIMIT, '2', 10.05, 1).comparePrice(an(OrderType.LIMIT, '2', 10.00, 1)));
        assertEquals(IncomingTicketAcceptSettings$PriceChange.NO_CHANGE,
                an(OrderType.LIMIT, '2', 10.0, 1).comparePrice(an(OrderType.LIMIT, '2', 10.0 + 1e-12, 1)));
        assertEquals(IncomingTicketAcceptSettings$PriceChange.CHANGED_TO_MKT,
                an(OrderType.MARKET, '1', Double.NaN, 1).comparePrice(an(OrderType.LIMIT, '1', 10, 1)));
        assertEquals(IncomingTicketAcceptSettings$PriceChange.LESS_AGGRESSIVE,
                an(OrderType.LIMIT, '1', 10, 1).comparePrice(an(OrderType.MARKET, '1', Double.NaN, 1)));
        assertEquals(IncomingTicketAcceptSettings$PriceChange.NO_CHANGE,
                an(OrderType.MARKET, '1', Double.NaN, 1).comparePrice(an(OrderType.MARKET, '1', 5, 1)));
    }

    @Test
    void quantityChangesCompareAbsoluteSizes() {
        assertEquals(IncomingTicketAcceptSettings$QuantityChange.DECREASED,
                TicketChangeAnalyzer.compareQuantities(an(OrderType.LIMIT, '1', 1, 100), an(OrderType.LIMIT, '1', 1, 60)));
        assertEquals(IncomingTicketAcceptSettings$QuantityChange.INCREASED,
                TicketChangeAnalyzer.compareQuantities(an(OrderType.LIMIT, '1', 1, -100), an(OrderType.LIMIT, '1', 1, 150)));
        assertEquals(IncomingTicketAcceptSettings$QuantityChange.NO_CHANGE,
                TicketChangeAnalyzer.compareQuantities(an(OrderType.LIMIT, '1', 1, 100), an(OrderType.LIMIT, '1', 1, 100)));
    }

    @Test
    void ticketFiltersByRoutedAndWorkingChildren() {
        Order ticket = order(OrderType.LIMIT, '1', 10, 100);
        ticket.setStatus(Order.Status.SUBMITTED, "");
        assertTrue(TicketFilter.NOT_ROUTED_AT_ALL.comply(ticket));
        assertTrue(TicketFilter.ACCEPTED_UNROUTED_ALL.comply(ticket));
        Order child = order(OrderType.LIMIT, '1', 10, 40);
        child.setStatus(Order.Status.SUBMITTED, "");
        child.setParent(ticket);
        Order cancelled = order(OrderType.LIMIT, '1', 10, 60);
        cancelled.setStatus(Order.Status.CANCELLED, "");
        cancelled.setParent(ticket);
        assertTrue(TicketFilter.NOT_FULLY_ROUTED.comply(ticket));
        assertTrue(TicketFilter.NOT_FULLY_WORKING.comply(ticket));
        assertTrue(TicketFilter.ACCEPTED_UNROUTED_ANY.comply(ticket));
        assertFalse(TicketFilter.ROUTED_ALL.comply(ticket));
        Order rest = order(OrderType.LIMIT, '1', 10, 60);
        rest.setStatus(Order.Status.FILLED, "");
        rest.setParent(ticket);
        assertTrue(TicketFilter.ROUTED_ALL.comply(ticket));
        assertFalse(TicketFilter.WORKING_ALL.comply(ticket));
        assertFalse(TicketFilter.ROUTED_ALL.comply(Order.EMPTY));
        assertTrue(TicketFilter.ANY.comply(null));
    }

    @Test
    void layoutTitleUsesTrimmedNameElseDefault() {
        assertEquals("Mine", LayoutTitleFormatter.format("  Mine ", "Default"));
        assertEquals("Default", LayoutTitleFormatter.format("  ", "Default"));
        assertEquals("", LayoutTitleFormatter.format(null, null));
    }
}

/*
 * Checks that applyOrderDefaults, called with a null first argument, leaves the destination
 * already set on a ticket in place when the source order gives no default for it.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;
import jfix.ColumnFilter;
import trader.order.OrderKind;

/** The defaults a new ticket of a blotter row takes from the row's order. */
class ExpandableRowTest {

    @Test
    void aTicketKeepsItsDestinationWhenTheOrderHasNoOrderDefault() {
        Order src = new Order(new Contract2(7301, "XYZ", ColumnFilter.STOCK, "SMART", "USD"), "U1");
        src.setLimitPrice(12.5);
        OrderCreator ticket = new OrderCreator(OrderKind.TICKET);
        // The ticket's price equals the order's limit of 12.5, and ARCA is set before the defaults
        // are applied, so the assertion shows it is not overwritten.
        ticket.setPrice(12.5);
        ticket.setDestination("ARCA");
        ExpandableRow.applyOrderDefaults(null, src, ticket);
        assertEquals("ARCA", ticket.getDestinationName());
    }
}

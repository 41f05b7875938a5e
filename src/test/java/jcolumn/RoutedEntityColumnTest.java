/*
 * Checks that RoutedEntityColumn reads the RouteDestination stored under the order's
 * "routedEntity" attribute. The cell shows the destination's display name, and the tooltip shows
 * that name with the type and key. Both are null for a row with no order.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.destination.DestinationType;
import feature.destination.RouteDestination;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;
import jfix.ColumnFilter;

/** The routed entity column names who an order is routed to; its tooltip adds the entity's kind and key. */
class RoutedEntityColumnTest {

    @Test
    void anOrderShowsItsRoutedEntityAndTheTooltipItsKey() {
        RoutedEntityColumn column = new RoutedEntityColumn();
        column.configure(ClientContext.getInstance(), new Layout(), 0);
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        order.setAttribute("routedEntity",
                new RouteDestination(DestinationType.DESK, "jdoe", "John Doe", "D7", "Equity Desk", "W1", "Cash"));
        TableRow row = new OrderRow(order);
        assertEquals("Equity Desk", column.getCellValue(row));
        // The tooltip is the cell text followed by the destination type and the "D7" key in
        // parentheses. It is built here with null for the table and event arguments.
        assertEquals("Equity Desk (DESK: D7)", column.getToolTipText(null, row, null));
    }

    @Test
    void aRowWithoutAnOrderIsEmpty() {
        RoutedEntityColumn column = new RoutedEntityColumn();
        // This column is never configured, so the no-order result does not depend on configure.
        assertNull(column.getCellValue((TableRow) new OrderRow()));
        assertNull(column.getToolTipText(null, new OrderRow(), null));
    }
}

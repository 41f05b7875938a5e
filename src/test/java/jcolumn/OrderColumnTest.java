/*
 * Checks SweepToFillColumn.hasAttributes. When the row has an order, the answer comes from that
 * order's attribute list and the default passed in is ignored: true still gives false while no
 * SweepToFill is held. When the row has no order, the default is returned.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import norrivio.attribs.SweepToFill;

/** What an order column reads of the attributes a row's order holds. */
class OrderColumnTest {

    @Test
    void aValidOrderIsAskedForItsAttributesAndARowWithoutOneGivesTheDefault() {
        Order order = new Order(new Contract2(8315, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        OrderRow row = new OrderRow(order);
        SweepToFillColumn column = new SweepToFillColumn();
        assertFalse(column.hasAttributes(row, true, new SweepToFill()));
        SweepToFill held = new SweepToFill();
        held.setValue(true);
        order.getAttributes().add(held);
        assertTrue(column.hasAttributes(row, false, new SweepToFill()));
        assertTrue(column.hasAttributes(new OrderRow(), true, new SweepToFill()));
    }
}

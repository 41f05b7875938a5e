package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import norrivio.attribs.Hidden;

/** The hidden flag column: a row is hidden only when its order carries the Hidden attribute switched on. */
class HiddenColumnTest {

    private static OrderRow row(Boolean hidden) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        if (hidden != null) {
            Hidden attribute = new Hidden();
            attribute.setValue(hidden);
            order.getAttributes().add(attribute);
        }
        return new OrderRow(order);
    }

    @Test
    void theFlagFollowsTheOrdersHiddenAttribute() {
        HiddenColumn column = new HiddenColumn();
        assertTrue(column.isSet(row(true)));
        assertFalse(column.isSet(row(false)));
        assertFalse(column.isSet(row(null)));
    }

    @Test
    void aRowWithoutAnOrderIsNotHidden() {
        assertFalse(HiddenColumn.isHiddenRow(new OrderRow()));
    }
}

package jcolumn;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.Order;
import jclient.OrderRow;

/** The combo leg action column: rows without an order show nothing. */
class ComboLegActionColumnTest {

    @Test
    void aRowWithoutAnOrderHasNoTooltip() {
        OrderRow noOrder = new OrderRow() { // as the spread builder's row before its order exists
            @Override
            public Order getOrder() {
                return null;
            }
        };
        assertNull(new ComboLegActionColumn().getTooltipText(null, noOrder, null));
    }
}

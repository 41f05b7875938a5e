package trader.order.entry;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

class ComboRoutingParamPanel$1Test {

    private final ComboRoutingParamPanel$1 attribute = new ComboRoutingParamPanel$1(1, "comboRouting", null, 0, null, null);

    private static Order order(ColumnFilter secType, int leg) {
        Order order = new Order(new Contract2(28812380, "SPY", secType, "SMART", "USD"));
        order.getAttributes().setComboRoutingLeg(leg);
        return order;
    }

    /** The parameter applies only to a combo order routed with routing value 2. */
    @Test
    void appliesOnlyToComboOrdersRoutedWithValueTwo() {
        assertTrue(attribute.isApplicable(order(ColumnFilter.COMBO, 2)));

        assertFalse(attribute.isApplicable(order(ColumnFilter.COMBO, 1)));
        assertFalse(attribute.isApplicable(order(ColumnFilter.COMBO, Integer.MAX_VALUE)));
        assertFalse(attribute.isApplicable(order(ColumnFilter.STOCK, 2)));
    }
}

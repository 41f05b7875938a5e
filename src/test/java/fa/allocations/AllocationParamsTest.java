/*
 * Builds params from a stock order with a size increment, retargets them to ALL_GROUPS, and checks
 * that the group is taken while the order's size increment stays the same.
 */
package fa.allocations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The allocation params of an order: what changing their target does to the order. */
class AllocationParamsTest {

    @Test
    void allGroupsTargetKeepsTheOrdersSizeIncrement() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        // A non-unit increment of 1/10, so a reset to any other value would fail the last
        // assertion.
        Fraction increment = new Fraction(1L, 10L);
        order.setSizeIncrement(increment);
        AllocationParams params = new AllocationParams(order);
        params.changeGroup(AllocationParams.ALL_GROUPS);
        assertEquals(AllocationParams.ALL_GROUPS, params.getGroup());
        assertEquals(increment, order.getSizeIncrement());
    }
}

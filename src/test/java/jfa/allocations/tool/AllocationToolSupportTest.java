/*
 * Checks that AllocationToolSupport counts an order as allocated when the accounts' amounts add up
 * to the order quantity, and that deselecting an account takes its amount out of the total.
 */
package jfa.allocations.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.partitions.Model2;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The allocation tool's model: the total of the accounts' planned amounts. */
class AllocationToolSupportTest {

    @Test
    void aDeselectedAccountLeavesTheTotal() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setQuantity(100);
        AllocationToolSupport support = new AllocationToolSupport(null, new AccountSpec("G1"), order, null);
        Model2 u1 = new Model2(new AccountSpec("U1")), u2 = new Model2(new AccountSpec("U2"));
        support.setPartitions(List.of(u1, u2));
        support.getTarget(u1).setAmount(Quantity.of(60));
        support.getTarget(u2).setAmount(Quantity.of(40));
        support.recalculate();
        // 60 + 40 equals the order quantity of 100.
        assertTrue(support.isAllocated());

        support.toggle(u2);
        // Toggling U2 off leaves 60 of 100, so the order is no longer allocated; no recalculate
        // call is made first.
        assertEquals(60, support.getAllocation().getAmount().toDouble(), 1e-9);
        assertFalse(support.isAllocated());
    }
}

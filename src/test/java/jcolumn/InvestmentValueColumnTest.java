/*
 * Tests the static InvestmentValueColumn.valueText, which turns a ReportedInvestmentValue attached
 * to an order into the displayed amount text. Every test uses one order, its row and a
 * reported-value attribute held in fields. JUnit's default lifecycle makes a new instance for each
 * test, so these fields start fresh every time. A test sets the amount and per-account shares,
 * then adds the attribute to the order's attributes before calling valueText. When the order is
 * split, its allocations are attached through an AllocationProfile.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import norrivio.attribs.holder.ReportedInvestmentValue;

/** The investment value a basket export writes for an order: the reported amount, scaled by each allocation's share. */
class InvestmentValueColumnTest {

    private final Order order = new Order(new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD"), "U100");
    private final OrderRow row = new OrderRow(order);
    private final ReportedInvestmentValue reported = new ReportedInvestmentValue();

    /**
     * Builds an allocation whose target id is its own account name, so both identify the same
     * account.
     */
    private static Allocation allocation(String account, double amount) {
        Allocation a = new Allocation(account, amount);
        a.setToId(account);
        return a;
    }

    @Test
    void orderWithoutAllocationsTakesTheShareOfItsAccount() {
        reported.setAmount(10000);
        reported.setShare("U100", 0.25);
        order.getAttributes().add(reported);
        // No allocation profile is set, so the order's own account U100 supplies the share: 10000
        // × 0.25 = 2500, shown with a thousands separator as "2,500".
        assertEquals("2,500", InvestmentValueColumn.valueText(row, null));
    }

    @Test
    void allocatedOrderAddsTheSharesOrGivesTheOneAsked() {
        reported.setAmount(10000);
        reported.setShare("U1", 0.6);
        reported.setShare("U2", 0.3);
        order.getAttributes().add(reported);
        Allocation first = allocation("U1", 60);
        Allocation second = allocation("U2", 30);
        ListOfAllocations allocations = new ListOfAllocations();
        allocations.add(first);
        allocations.add(second);
        order.setAllocationProfile(new AllocationProfile("P", allocations, 0));

        assertEquals("9,000", InvestmentValueColumn.valueText(row, null)); // 6000 + 3000
        // Passing one allocation gives only that account's share: 10000 × 0.3 = 3000.
        assertEquals("3,000", InvestmentValueColumn.valueText(row, allocation("U2", 30)));
        assertEquals("0", InvestmentValueColumn.valueText(row, allocation("U3", 10))); // not in the order
    }

    @Test
    void noValueWithoutAReportOrForAnOpenOrder() {
        // No attribute has been added yet, so there is no report to read and the text is null.
        assertNull(InvestmentValueColumn.valueText(row, null));
        reported.setAmount(500);
        order.getAttributes().add(reported);
        // With SUBMITTED status the text is null even though a report with amount 500 is now
        // present.
        order.setStatus(Order.Status.SUBMITTED, "");
        assertNull(InvestmentValueColumn.valueText(row, null));
    }
}

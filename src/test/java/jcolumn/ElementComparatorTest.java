/*
 * Builds two stock rows whose contracts share NYSE as primary exchange but list on NYSE and ARCA.
 * It checks that ElementComparator puts the non-primary row first whichever argument comes first,
 * so the pair compares consistently both ways.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Ordering rows by their contracts: rows not on the primary exchange come before those on it. */
class ElementComparatorTest {

    private static OrderRow row(int conid, String exchange) {
        Contract2 contract = new Contract2(conid, "AAA", ColumnFilter.STOCK, exchange, "USD");
        contract.setPrimaryExchange("NYSE");
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void nonPrimaryRowsComeBeforePrimaryOnes() {
        ElementComparator comparator = new ElementComparator();
        OrderRow primary = row(9821, "NYSE"), other = row(9822, "ARCA");
        assertTrue(comparator.compare(other, primary) < 0);
        assertTrue(comparator.compare(primary, other) > 0);
    }
}

package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Rows the settlement sort cannot tell apart compare equal both ways, as a comparator must. */
class SettlingOrderComparatorTest {

    @Test
    void twoInvalidOrdersOrTwoOrdersWithoutSettlementTypeCompareEqual() {
        SettlingOrderComparator comparator = new SettlingOrderComparator(true);
        assertEquals(0, comparator.compare(new OrderRow(), new OrderRow()));

        Contract2 contract = new Contract2(8321, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        assertEquals(0, comparator.compare(new OrderRow(new Order(contract, "U100")), new OrderRow(new Order(contract, "U100"))));
    }
}

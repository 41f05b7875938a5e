/*
 * Checks two row orderings. NameComparator sorts futures rows by their contract's yyyyMMdd expiry,
 * earliest first; rows with an empty expiry come after every dated row whichever argument they
 * are, and two undated rows compare equal. OpenQuantitySorter uses the quantity signed by side,
 * negative for sells, so an ascending sort puts sells before buys.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Row orderings: by contract expiry (undated last) and by signed open quantity (sells below zero). */
class ExpiryAndQuantitySortTest {

    /**
     * Rows differ only in conid and expiry on the same ES future, so only the expiry can decide
     * their order.
     */
    private static OrderRow expiring(int conid, String expiry) {
        Contract2 c = new Contract2(conid, "ES", ColumnFilter.FUT, "CME", "USD");
        c.setExpiry(expiry);
        return new OrderRow(new Order(c, "U100"));
    }

    private static OrderRow order(char side, int quantity) {
        Order o = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        o.setSide(side);
        o.setQuantity(quantity);
        return new OrderRow(o);
    }

    @Test
    void rowsSortByExpiryWithUndatedOnesLast() {
        OrderRow june = expiring(1, "20250620");
        OrderRow march = expiring(2, "20250321");
        OrderRow undated = expiring(3, "");
        OrderRow december = expiring(4, "20241220");
        List<OrderRow> rows = new ArrayList<>(List.of(june, undated, march, december));
        rows.sort(new NameComparator());
        assertEquals(List.of(december, march, june, undated), rows);
    }

    @Test
    void anUndatedRowComesAfterADatedOneFromEitherSide() {
        NameComparator comparator = new NameComparator();
        OrderRow dated = expiring(1, "20250620");
        OrderRow undated = expiring(2, "");
        assertTrue(comparator.compare(undated, dated) > 0);
        assertTrue(comparator.compare(dated, undated) < 0);
    }

    @Test
    void twoUndatedRowsCompareEqual() {
        assertEquals(0, new NameComparator().compare(expiring(1, ""), expiring(2, "")));
    }

    @Test
    void sellsSortBelowBuys() {
        OpenQuantitySorter sorter = new OpenQuantitySorter();
        OrderRow buy = order(Order.BUY, 100);
        OrderRow sell = order(Order.SELL, 300);
        // A sell of 300 gives -300.0 and a buy of 100 gives 100.0, so the ascending sort below
        // puts the sell first.
        assertEquals(-300.0, sorter.getSortValue(sell));
        assertEquals(100.0, sorter.getSortValue(buy));
        List<OrderRow> rows = new ArrayList<>(List.of(buy, sell));
        rows.sort(sorter);
        assertEquals(List.of(sell, buy), rows);
    }
}

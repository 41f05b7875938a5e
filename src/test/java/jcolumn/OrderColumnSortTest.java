/*
 * Each test builds a few order rows on stock contracts, sets one order field on each, sorts them
 * from a shuffled start with the column's comparator, and compares the result with the expected
 * order. Rows without an order, or whose value is empty or unset, are expected after the rows that
 * have one.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The sorts the order columns give their rows: by time in force, side, quantity and underlying, rows without a value last. */
class OrderColumnSortTest {

    /**
     * A static counter shared by all tests in the class, bumped for every contract built so that
     * no two contracts share a conid.
     */
    private static int conid = 27100;

    private static OrderRow order(String symbol) {
        return new OrderRow(new Order(new Contract2(conid++, symbol, ColumnFilter.STOCK, "SMART", "USD"), "U27"));
    }

    /**
     * The raw Comparator lets comparators typed on TableRow, on OrderRow or on a wildcard all be
     * passed. The rows are copied into a new list so that sorting leaves the varargs array
     * untouched.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<OrderRow> sorted(Comparator order, OrderRow... rows) {
        List<OrderRow> list = new ArrayList<>(Arrays.asList(rows));
        list.sort(order);
        return list;
    }

    @Test
    void timeInForceSortsAlphabeticallyIgnoringCaseWithEmptyLast() {
        OrderRow day = order("A"), gtc = order("B"), ioc = order("C"), none = order("D");
        day.getOrder().setTimeInForce("DAY");
        gtc.getOrder().setTimeInForce("gtc");
        ioc.getOrder().setTimeInForce("IOC");
        none.getOrder().setTimeInForce("");
        // Lowercase "gtc" lands between "DAY" and "IOC", which shows that case is ignored. The
        // empty value sorts after all three.
        Comparator<jclient.TableRow> order = new TifComparator();
        assertEquals(List.of(day, gtc, ioc, none), sorted(order, ioc, none, gtc, day));
    }

    @Test
    void sideSortsByCodeWithRowsWithoutAnOrderLast() {
        OrderRow sell = order("A"), buy = order("B");
        sell.getOrder().setSide('S');
        buy.getOrder().setSide('B');
        // This row has no order at all, and two such rows compare equal.
        OrderRow blank = new OrderRow();
        Comparator<OrderRow> order = new SideComparator();
        // 'B' comes before 'S' by character code, so the buy sorts ahead of the sell.
        assertEquals(List.of(buy, sell, blank), sorted(order, blank, sell, buy));
        assertEquals(0, order.compare(blank, new OrderRow()));
    }

    @Test
    void quantitySortsSmallestFirstWithUnsetLast() {
        OrderRow big = order("A"), small = order("B"), unset = order("C");
        big.getOrder().setQuantity(500);
        small.getOrder().setQuantity(20);
        // Fraction.UNSET marks a quantity that was never given. The comparator is built with a
        // null argument here.
        unset.getOrder().setQuantity(talnozo.Fraction.UNSET);
        Comparator<OrderRow> order = new QuantityComparator(null);
        assertEquals(List.of(small, big, unset), sorted(order, unset, big, small));
    }

    @Test
    void underlyingSortsOptionsByTheirUnderlyingAndStocksByTheirOwnSymbol() {
        OrderRow ibm = order("ibm");
        OrderRow msft = order("MSFT");
        // The option's own symbol also starts with AAPL, but the comparator is expected to use the
        // underlying set on the next line.
        Contract2 option = new Contract2(conid++, "AAPL  250117C00150000", ColumnFilter.OPTION, "SMART", "USD");
        option.setUnderlying(new Contract2(conid++, "AAPL", ColumnFilter.STOCK, "SMART", "USD"));
        OrderRow aapl = new OrderRow(new Order(option, "U27"));
        Comparator<?> order = new OrderUnderlyingColumn().comparatorFor(null);
        // Lowercase "ibm" sorts between AAPL and MSFT. In a case-sensitive order it would come
        // after MSFT, because 'i' has a higher code than 'M'.
        assertEquals(List.of(aapl, ibm, msft), sorted(order, msft, aapl, ibm));
    }
}

/*
 * Exercises the comparator an order column gets from comparatorFor, using InvestmentValueColumn
 * and SlbLotIdOrderColumn, and also an OrderComparator built directly. Rows that carry a
 * ReportedInvestmentValue sort by its amount. A row with no reported value has a null value and
 * sorts first, two such rows compare equal, and any object that is not a row compares equal to
 * everything.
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
import norrivio.attribs.holder.ReportedInvestmentValue;

/** The sort an order column gets unless it brings its own: rows by the value the column shows, rows without a value first. */
class OrderComparatorTest {

    /**
     * A static counter shared by all tests in the class, giving each contract its own conid.
     */
    private static int conid = 9960;

    private static OrderRow ordered(String symbol) {
        return new OrderRow(new Order(new Contract2(conid++, symbol, ColumnFilter.STOCK, "SMART", "USD"), "U100"));
    }

    /** An order row whose reported investment value for its account is the amount. */
    private static OrderRow invested(double amount) {
        OrderRow row = ordered("AAA");
        ReportedInvestmentValue reported = new ReportedInvestmentValue();
        reported.setAmount(amount);
        // The share is keyed by "U100", the same account the order is created with in ordered.
        reported.setShare("U100", 1);
        row.getOrder().getAttributes().add(reported);
        return row;
    }

    /**
     * The raw Comparator accepts whatever type comparatorFor returns. The copy keeps the varargs
     * array in its given order.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<OrderRow> sorted(Comparator order, OrderRow... rows) {
        List<OrderRow> list = new ArrayList<>(Arrays.asList(rows));
        list.sort(order);
        return list;
    }

    @Test
    void rowsSortByTheShownValueWithRowsWithoutAValueFirst() {
        InvestmentValueColumn column = new InvestmentValueColumn();
        @SuppressWarnings("rawtypes")
        Comparator order = column.comparatorFor(null);
        assertSame(order, column.comparatorFor(null)); // built once per column
        OrderRow high = invested(700);
        OrderRow low = invested(300);
        OrderRow middle = invested(500);
        OrderRow none = ordered("BBB"); // nothing reported: an empty cell
        assertNull(column.getValue2(none));
        assertEquals(List.of(none, low, middle, high), sorted(order, high, none, middle, low));
        // The signum of 1 pins down the direction: a row with a value sorts after a row without
        // one.
        assertEquals(1, Integer.signum(order.compare(low, none)));
        // Two rows without a value compare as equal whatever their symbols are.
        assertEquals(0, order.compare(none, ordered("CCC")));

        SlbLotIdOrderColumn symbols = new SlbLotIdOrderColumn();
        OrderRow msft = ordered("MSFT"), aapl = ordered("AAPL"), ibm = ordered("IBM");
        // With no investment value on any row, these rows come out in symbol order: AAPL, IBM,
        // MSFT.
        assertEquals(List.of(aapl, ibm, msft), sorted(symbols.comparatorFor(null), msft, ibm, aapl));
    }

    @Test
    void anythingButARowIsNotOrdered() {
        // An OrderComparator wrapping the column directly, without going through comparatorFor.
        Comparator<Object> order = new OrderComparator(new SlbLotIdOrderColumn());
        OrderRow row = ordered("ZZZ");
        assertEquals(0, order.compare("ZZZ", row));
        assertEquals(0, order.compare(row, 42));
    }
}

/*
 * Checks the description column's comparator. Rows group by security type first, then by expiry,
 * then by strike and right where set, and the description decides only after all those are equal.
 * Each row is an order on a fresh contract built by the helper.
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

/** The sort of the description column: rows group by security type, then by expiry, strike and right where the type has them, then by description. */
class DescriptionSortKeyTest {

    private static int conid = 9520;

    /**
     * Expiry is set only when non-null. Strike and right are set only when right is non-zero, so a
     * strike passed with right 0 is ignored.
     */
    private static OrderRow row(String symbol, ColumnFilter type, String expiry, double strike, char right) {
        Contract2 c = new Contract2(conid++, symbol, type, "SMART", "USD");
        if (expiry != null) {
            c.setExpiry(expiry);
        }
        if (right != 0) {
            c.setStrike(strike);
            c.setRight(right);
        }
        return new OrderRow(new Order(c, "U100"));
    }

    /**
     * The raw Comparator lets one helper sort with the column's comparator whatever its declared
     * type.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<OrderRow> sorted(Comparator order, OrderRow... rows) {
        List<OrderRow> list = new ArrayList<>(Arrays.asList(rows));
        list.sort(order);
        return list;
    }

    @Test
    void rowsGroupByTypeThenSortByTermsThenDescription() {
        Comparator<OrderRow> order = new DescriptionColumn().comparatorFor(null);
        OrderRow stockIbm = row("IBM", ColumnFilter.STOCK, null, 0, (char) 0);
        OrderRow stockAapl = row("AAPL", ColumnFilter.STOCK, null, 0, (char) 0);
        OrderRow futMar = row("ES", ColumnFilter.FUT, "20240315", 0, (char) 0);
        OrderRow futJun = row("ES", ColumnFilter.FUT, "20240621", 0, (char) 0);
        OrderRow zzzMar = row("ZZZ", ColumnFilter.FUT, "20240315", 0, (char) 0);
        // Futures come before stocks. futMar and zzzMar share expiry 20240315, so ES precedes ZZZ,
        // and futJun follows. Then AAPL precedes IBM.
        assertEquals(List.of(futMar, zzzMar, futJun, stockAapl, stockIbm), sorted(order, stockIbm, futJun, stockAapl, zzzMar, futMar));
        OrderRow bond = row("ZZZ", ColumnFilter.BOND, null, 0, (char) 0);
        // BOND precedes STOCK although ZZZ sorts after AAPL by name.
        assertEquals(List.of(bond, stockAapl), sorted(order, stockAapl, bond)); // the type decides before the name
    }

    @Test
    void optionsSortByExpiryThenStrikeThenRightBeforeTheSymbol() {
        Comparator<OrderRow> order = new DescriptionColumn().comparatorFor(null);
        OrderRow aaaLater = row("AAA", ColumnFilter.OPT, "20240920", 150, 'C');
        OrderRow zzzSoonHigh = row("ZZZ", ColumnFilter.OPT, "20240621", 160, 'C');
        OrderRow aaaSoonPut = row("AAA", ColumnFilter.OPT, "20240621", 150, 'P');
        OrderRow zzzSoonCall = row("ZZZ", ColumnFilter.OPT, "20240621", 150, 'C');
        // June expiries come before September. Within June, strike 150 comes before 160. At 150, C
        // comes before P, so the ZZZ call precedes the AAA put.
        assertEquals(List.of(zzzSoonCall, aaaSoonPut, zzzSoonHigh, aaaLater), sorted(order, aaaLater, aaaSoonPut, zzzSoonHigh, zzzSoonCall));
    }
}

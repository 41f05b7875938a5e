/*
 * Tests ListingExchangeShortColumn: the exchange code it extracts, the static formatExchangeCode
 * on null, and the comparator from comparatorFor. A counter gives each row its own conid and so
 * its own contract. The comparator ignores case and puts rows without a contract last. Repeated
 * calls to comparatorFor return the same comparator object.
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

/** The short exchange column: the contract's exchange code, and its sort by that code ignoring case, rows without a contract last. */
class ListingExchangeShortColumnTest {

    /**
     * Static counter that rises with each row, so no two contracts built by this test share a
     * conid.
     */
    private static int conid = 9960;

    private static OrderRow row(String exchange) {
        return new OrderRow(new Order(new Contract2(conid++, "AAA", ColumnFilter.STOCK, exchange, "USD"), "U100"));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Test
    void rowsSortByExchangeCodeWithRowsWithoutAContractLast() {
        ListingExchangeShortColumn column = new ListingExchangeShortColumn();
        OrderRow nyse = row("NYSE");
        assertEquals("NYSE", column.extractValue(nyse));
        assertNull(column.extractValue(new OrderRow()));
        // A null code formats as an empty string, while a row with no contract extracts null.
        assertEquals("", ListingExchangeShortColumn.formatExchangeCode(null));

        Comparator order = column.comparatorFor(null);
        assertSame(order, column.comparatorFor(null)); // built once per column
        OrderRow arca = row("arca");
        OrderRow island = row("ISLAND");
        OrderRow none = new OrderRow();
        List<OrderRow> rows = new ArrayList<>(Arrays.asList(none, nyse, island, arca));
        rows.sort(order);
        // Lowercase "arca" sorts first, which plain char order would not allow: 'a' is 97 while
        // 'I' is 73 and 'N' is 78.
        assertEquals(List.of(arca, island, nyse, none), rows);
    }
}

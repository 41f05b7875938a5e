/*
 * Rows carry a FIGI on the contract, on the order's attributes, or on neither. The column shows
 * the contract's FIGI, else the order's, and an empty string when neither is set or the contract
 * id is 0. Its comparator is cached per column and orders rows by shown text. Comparing a row with
 * a string equal to its shown value gives 0 in either order.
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

/** The FIGI column: the contract's FIGI, else the one the order carries, and the default sort of ticker columns by the shown value. */
class FigiColumnTest {

    /**
     * Raised per row from 9740 so every row gets a distinct contract.
     */
    private static int conid = 9740;

    private static OrderRow row(String contractFigi, String orderFigi) {
        Contract2 c = new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        c.setFigi(contractFigi);
        Order o = new Order(c, "U100");
        o.getAttributes().setFigi(orderFigi);
        return new OrderRow(o);
    }

    @Test
    void cellShowsTheContractFigiOrElseTheOrderFigi() {
        FigiColumn column = new FigiColumn();
        assertEquals("BBG000B9XRY4", column.extractValue(row("BBG000B9XRY4", null)));
        assertEquals("BBG000BPH459", column.extractValue(row(null, "BBG000BPH459")));
        assertEquals("", column.extractValue(row(null, null)));
        Order unresolved = new Order(new Contract2(0, "AAA", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        unresolved.getAttributes().setFigi("BBG000BPH459");
        assertEquals("", column.extractValue(new OrderRow(unresolved))); // not yet resolved: no FIGI
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Test
    void rowsSortByTheShownValueAndAnythingElseTies() {
        FigiColumn column = new FigiColumn();
        Comparator order = column.comparatorFor(null);
        assertSame(order, column.comparatorFor(null)); // built once per column
        OrderRow b = row("BBG000B9XRY4", null);
        // Row c has only an order FIGI, BBG000CPH459. It still sorts after both contract FIGIs,
        // which shows the fallback value is what gets compared.
        OrderRow c = row(null, "BBG000CPH459");
        OrderRow a = row("BBG000A00001", null);
        List<OrderRow> rows = new ArrayList<>(Arrays.asList(c, a, b));
        rows.sort(order);
        assertEquals(List.of(a, b, c), rows);
        assertEquals(0, order.compare(a, "BBG000A00001"));
        assertEquals(0, order.compare("BBG000A00001", a));
    }
}

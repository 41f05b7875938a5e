/*
 * Tests the order table's exchange column, fetched by id 3010 from the order column registry and
 * initialized with an empty Layout. The cell is the contract's exchange string, and it is null
 * when a combo has an empty exchange or the row has no contract. Rows sort by that text ignoring
 * case.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The order table's exchange column: the contract's exchange, blank where the contract hides it, sorted by it. */
class OrderExchColumnTest {

    /**
     * A static counter giving each row's contract its own conid.
     */
    private static int conid = 61_000;

    /**
     * Every call initializes the column again with a new, empty Layout before it is used.
     */
    private static OrderExchColumn column() {
        OrderExchColumn column = (OrderExchColumn) OrderColumns.INSTANCE.findById(3010);
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        return column;
    }

    private static OrderRow row(ColumnFilter type, String exchange) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid++, "SYM", type, exchange, "USD"));
        return row;
    }

    @Test
    void eachOrderShowsItsContractsExchangeUnlessTheContractHidesIt() {
        OrderExchColumn column = column();
        assertEquals("ISLAND", column.extractValue(row(ColumnFilter.STOCK, "ISLAND")));
        assertEquals("SMART", column.extractValue(row(ColumnFilter.COMBO, "SMART")));
        // A combo with an exchange still shows it, as the line before checks. Only the empty
        // exchange gives a null cell.
        assertNull(column.extractValue(row(ColumnFilter.COMBO, "")), "a combo without an exchange");
        assertNull(column.extractValue(new OrderRow()), "an order without a contract");
    }

    @Test
    void ordersSortByExchangeIgnoringCase() {
        List<OrderRow> rows = new ArrayList<>(List.of(row(ColumnFilter.STOCK, "SMART"),
                row(ColumnFilter.STOCK, "arca"), row(ColumnFilter.STOCK, "ISLAND")));
        // The expected order puts lowercase "arca" first. A case-sensitive order would place it
        // after "ISLAND" and "SMART".
        rows.sort(column().comparatorFor(null));
        List<Object> shown = new ArrayList<>();
        rows.forEach(r -> shown.add(column().extractValue(r)));
        assertEquals(List.of("arca", "ISLAND", "SMART"), shown);
    }
}

/*
 * Takes the catalog column with id 567 and checks that getValue returns the exchange of the row's
 * contract. It returns null when the row has no contract or holds Contract2.EMPTY.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The trading exchange column of the ticker catalog: each row shows the exchange of its market contract. */
class TradingExchangeColumnTest {

    /**
     * Looked up by id rather than constructed, so the test also covers the catalog's mapping of
     * that id.
     */
    private final Column column = TickerColumns.INSTANCE.findById(567);

    @Test
    void rowShowsTheExchangeOfItsMarketContractAndRowsWithoutOneStayBlank() {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "NYSE", "USD"));
        // "NYSE" is the exchange argument given to the contract above.
        assertEquals("NYSE", column.getValue(row));

        assertNull(column.getValue(new OrderRow()), "no contract");
        OrderRow empty = new OrderRow();
        empty.setContract(Contract2.EMPTY);
        assertNull(column.getValue(empty), "an empty contract counts as none");
    }
}

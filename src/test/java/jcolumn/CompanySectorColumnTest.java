/*
 * Checks the company sector column, which shows the second argument of ContractUtils.update. For a
 * STOCK contract the sector appears only after resolveUnderlying marks the details RESOLVED.
 * Contracts typed ALL or untyped show it at once. A sector of blank text gives null instead of the
 * spaces.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jclient.UnderlyingECState;
import jfix.ColumnFilter;

/** The ticker table's company sector column: the sector of the row's contract, once its details are resolved. */
class CompanySectorColumnTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private final CompanySectorColumn column = new CompanySectorColumn();

    private OrderRow row(ContractUtils details) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(details, 1, null));
        return row;
    }

    /**
     * Calls update at once with name "Name"+conid, the given sector and fixed category and
     * industry. Any null cell afterwards therefore comes from resolution or blank text, not from
     * missing details.
     */
    private ContractUtils details(int conid, ColumnFilter type, String sector) {
        ContractUtils d = new ContractUtils(session, conid, type);
        d.update("Name" + conid, sector, "Category", "Industry", null);
        return d;
    }

    @Test
    void aStockShowsItsSectorOnceResolved() {
        ContractUtils stock = details(265598, ColumnFilter.STOCK, "Technology");
        OrderRow row = row(stock);
        // The update already ran, yet a stock stays null until it is resolved.
        assertNull(column.extractValue(row), "blank until the details are resolved");

        // A null first argument, the same conid and the RESOLVED state are enough to make the
        // sector appear.
        stock.resolveUnderlying(null, 265598, UnderlyingECState.RESOLVED);
        assertEquals("Technology", column.extractValue(row));
    }

    @Test
    void unrestrictedOrUntypedContractsShowTheSectorAsIsAndBlankTextIsEmpty() {
        assertEquals("Energy", column.extractValue(row(details(11, ColumnFilter.ALL, "Energy"))));
        assertEquals("Utilities", column.extractValue(row(details(12, null, "Utilities"))));

        // Whitespace-only sector text gives null even after resolution.
        ContractUtils noSector = details(13, ColumnFilter.STOCK, "  ");
        noSector.resolveUnderlying(null, 13, UnderlyingECState.RESOLVED);
        assertNull(column.extractValue(row(noSector)));

        // The reverse of the category column: ALL is accepted, STOCK and null are not.
        assertTrue(column.acceptsRecord(ColumnFilter.ALL));
        assertFalse(column.acceptsRecord(ColumnFilter.STOCK));
        assertFalse(column.acceptsRecord(null));
    }
}

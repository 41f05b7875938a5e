/*
 * Checks the company category column, which shows the third argument of ContractUtils.update for
 * the row's contract. A row wraps a Contract2 built over the details object itself, so an update
 * made after the row exists shows through the same row. Which record kinds the column accepts is
 * checked apart from what it extracts.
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
import jfix.ColumnFilter;

/** The ticker table's company category column: the category of the row's contract once its details came in. */
class CompanyCategoryColumnTest {

    /**
     * Built with null settings; it only serves as the session handed to each ContractUtils.
     */
    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private final CompanyCategoryColumn column = new CompanyCategoryColumn();

    /**
     * Each call makes a fresh OrderRow whose contract has id 1 and wraps the given details, so
     * later updates to those details are seen by the row.
     */
    private static OrderRow row(ContractUtils details) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(details, 1, null));
        return row;
    }

    @Test
    void aStockShowsItsCategoryOnceTheDetailsArrive() {
        ContractUtils stock = new ContractUtils(session, 265598, ColumnFilter.STOCK);
        OrderRow row = row(stock);
        assertNull(column.extractValue(row), "blank until the details are in");

        // Of the four texts, the third, "Computers", is what this column shows.
        stock.update("Apple", "Technology", "Computers", "Hardware", null);
        assertEquals("Computers", column.extractValue(row));
    }

    @Test
    void otherKindsShowTheCategoryOnceCompleteAndOnlyCompanyKindsTakeTheColumn() {
        ContractUtils option = new ContractUtils(session, 12, ColumnFilter.OPT);
        option.update("Call", "Technology", "Computers", "Hardware", null);
        assertEquals("Computers", column.extractValue(row(option)));
        ContractUtils untyped = new ContractUtils(session, 13, null);
        untyped.update("X", "S", "Banks", "I", null);
        assertEquals("Banks", column.extractValue(row(untyped)));
        // An option whose details were never updated gives null, just as the stock did before its
        // update.
        assertNull(column.extractValue(row(new ContractUtils(session, 14, ColumnFilter.OPT))));

        // Accepts STOCK and CFD only, and rejects OPT, ALL and null, even though extractValue
        // above still yields categories for OPT and untyped rows.
        assertTrue(column.acceptsRecord(ColumnFilter.STOCK));
        assertTrue(column.acceptsRecord(ColumnFilter.CFD));
        assertFalse(column.acceptsRecord(ColumnFilter.OPT));
        assertFalse(column.acceptsRecord(ColumnFilter.ALL));
        assertFalse(column.acceptsRecord(null));
    }
}

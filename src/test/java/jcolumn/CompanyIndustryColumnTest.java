/*
 * Checks the company industry column, which shows the fourth argument of ContractUtils.update for
 * the row's contract, null before any update. As with the other detail columns, the row holds the
 * details object, so a later update shows through the same row.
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

/** The ticker table's company industry column: the industry of the row's contract once its details came in. */
class CompanyIndustryColumnTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private final CompanyIndustryColumn column = new CompanyIndustryColumn();

    private static OrderRow row(ContractUtils details) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(details, 1, null));
        return row;
    }

    @Test
    void theRowShowsTheIndustryOfItsContractAndOnlyCompanyKindsTakeTheColumn() {
        ContractUtils stock = new ContractUtils(session, 265598, ColumnFilter.STOCK);
        OrderRow row = row(stock);
        assertNull(column.extractValue(row), "blank until the details are in");
        stock.update("Apple", "Technology", "Computers", "Hardware", null);
        // "Hardware" is the fourth text passed to update.
        assertEquals("Hardware", column.extractValue(row));

        // A future still shows its industry, while acceptsRecord(FUT) below is false. Accepting a
        // record kind and extracting a value are separate checks.
        ContractUtils future = new ContractUtils(session, 12, ColumnFilter.FUT);
        future.update("ES", "Index", "Equity", "Indices", null);
        assertEquals("Indices", column.extractValue(row(future)));

        assertTrue(column.acceptsRecord(ColumnFilter.STOCK));
        assertFalse(column.acceptsRecord(ColumnFilter.FUT));
        assertFalse(column.acceptsRecord(null));
    }
}

/*
 * Builds delayed-view stock rows and stores ownership data in the contract's fundamentals record,
 * and in one case also in the row's own view record. It checks which one the insider percent
 * column reads. The fundamentals fill in when the view has nothing, and a view record wins when
 * present. A row without a contract gives a null value and an empty cell.
 */
package jcolumn.morningstar;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.InsiderInstData;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** Where the ownership columns read their figures: the row's own view, else the contract's fundamentals record. */
class BaseInsiderInstColumnTest {

    /**
     * Incremented on every row built, so each row has its own contract.
     */
    private static int conid = 9800;

    private static OrderRow delayedRow() {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid++, "BBB", ColumnFilter.STOCK, "SMART", "USD"));
        row.setTopView(TopView.DIRECTED_DELAYED);
        return row;
    }

    private static void fundamentals(OrderRow row, InsiderInstData data) {
        // The data goes through the contract's market data rather than the row's view record.
        row.getContract().getMarketData().withKeepAlive(KeepAlivePreference.AS_IS).getFundamentalsRecord().setInsiderInstData(data);
    }

    @Test
    void figuresMissingInTheRowsViewComeFromTheFundamentals() {
        InsiderPercentOwnedColumn column = new InsiderPercentOwnedColumn();
        OrderRow row = delayedRow();
        fundamentals(row, new InsiderInstData(6.5, 200, 30, 800));
        // 6.5 percent sorts as the fraction 0.065.
        assertEquals(0.065, column.getSortValue(row), 1e-12);
        // The cell only needs to show something; its exact text is not pinned here.
        assertFalse(column.getCellValue(row).toString().isEmpty());
    }

    @Test
    void theRowsOwnViewWinsAndABlankContractShowsNothing() {
        InsiderPercentOwnedColumn column = new InsiderPercentOwnedColumn();
        OrderRow row = delayedRow();
        fundamentals(row, new InsiderInstData(6.5, 200, 30, 800));
        // Written to the record the column reads for the row's view; its 1.5 percent sorts as
        // 0.015 and the fundamentals' 6.5 is passed over.
        column.getMarketRecord(row, MarketDataUnit.INSIDER_AND_INST_INTEREST).setInsiderInstData(new InsiderInstData(1.5, 50, 30, 800));
        assertEquals(0.015, column.getSortValue(row), 1e-12);

        OrderRow blank = new OrderRow();
        assertNull(column.getInsiderInstValue(blank));
        assertEquals("", column.getCellValue(blank));
    }
}

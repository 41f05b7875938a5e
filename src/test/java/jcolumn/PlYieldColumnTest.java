/*
 * Builds bond rows whose regular-hours market data has a last trade and, unless NaN is given, a
 * LAST_YIELD value. The tests check the numeric value, the cell text and the tooltip of
 * PlYieldColumn. Without a yield or without a contract, the numeric value is Double.MAX_VALUE, so
 * such rows sort as the largest, and both texts are StringUtils.EMPTY_VALUE.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.StringUtils;

/** The PL yield column: the row's yield as a percent, precise in the tooltip, and sorting of rows without one. */
class PlYieldColumnTest {

    /**
     * A static counter giving each contract its own conid.
     */
    private static int conid = 9810;

    private static OrderRow row(double yield) {
        Contract2 contract = new Contract2(conid++, "PLY", ColumnFilter.BOND, "SMART", "USD");
        // The last trade gives the contract a REGULAR data record, which the next lines write the
        // yield into.
        contract.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(101.5, 10));
        if (!Double.isNaN(yield)) {
            contract.getMarketData().getDataRecord(TopView.REGULAR).setValue(MarketDataUnit.LAST_YIELD, yield);
        }
        OrderRow row = new OrderRow();
        row.setContract(contract);
        // The row is pointed at the same REGULAR view that the yield was written to.
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void theYieldShowsAsAPercentAndMorePreciselyInTheTooltip() {
        PlYieldColumn column = new PlYieldColumn();
        OrderRow row = row(0.0412345);
        assertEquals(0.0412345, column.getNumericValue(row), 1e-12);
        // A yield of 0.0412345 shows as 4.12% in the cell and, with four decimals, as 4.1235% in
        // the tooltip.
        assertEquals("4.12%", column.extractValue(row));
        assertEquals("4.1235%", column.getToolTipText(null, row, null));
    }

    @Test
    void aRowWithoutYieldShowsNothingAndSortsAsTheLargestValue() {
        PlYieldColumn column = new PlYieldColumn();
        OrderRow noYield = row(Double.NaN);
        assertEquals(Double.MAX_VALUE, column.getNumericValue(noYield));
        assertEquals(StringUtils.EMPTY_VALUE, column.extractValue(noYield));
        assertEquals(StringUtils.EMPTY_VALUE, column.getToolTipText(null, noYield, null));
        OrderRow noContract = new OrderRow();
        assertEquals(Double.MAX_VALUE, column.getNumericValue(noContract));
        assertEquals(StringUtils.EMPTY_VALUE, column.extractValue(noContract));
    }
}

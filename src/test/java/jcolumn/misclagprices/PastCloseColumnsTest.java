/*
 * Writes seven past-close units onto one row through the first column's record. It then checks
 * that each of the seven columns reads its own unit and formats it with the contract's market
 * rules. A row without a contract must show null and sort at Double.MAX_VALUE.
 */
package jcolumn.misclagprices;

import static jclient.record.MarketDataUnit.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The past-close columns: each row shows and sorts by the close of the column's own look-back period. */
class PastCloseColumnsTest {

    /**
     * Listed in the same order as the units array in the test, so index i pairs a column with its
     * unit.
     */
    private final List<AbstractMiscPricesColumn> columns = List.of(new Close30DaysAgoColumn(),
            new Close60DaysAgoColumn(), new Close91DaysAgoColumn(), new Close182DaysAgoColumn(),
            new Close273DaysAgoColumn(), new CloseMonthToDateColumn(), new CloseYearToDateColumn());

    @Test
    void eachColumnReadsTheCloseOfItsOwnPeriod() {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        MarketDataUnit[] units = {CLOSE_30_DAYS_AGO, CLOSE_60_DAYS_AGO, CLOSE_91_DAYS_AGO, CLOSE_182_DAYS_AGO,
                CLOSE_273_DAYS_AGO, CLOSE_MONTH_TO_DATE, CLOSE_YEAR_TO_DATE};
        for (int i = 0; i < units.length; i++) {
            // One column's getRecord serves for all units; the values 10 to 16 all differ, so a
            // column reading another unit's close would fail its assertion.
            columns.get(0).getRecord(row, units[i]).setValue(units[i], 10 + i);
        }
        for (int i = 0; i < units.length; i++) {
            // The unit's name labels a failing assertion.
            assertEquals(10.0 + i, columns.get(i).getNumericValue(row), units[i].name());
            assertEquals(row.getContract().getMarketRules().format(10.0 + i), columns.get(i).getDisplayValue(row));
        }
    }

    @Test
    void rowsWithoutAContractShowNothingAndSortLast() {
        for (AbstractMiscPricesColumn column : columns) {
            assertNull(column.getDisplayValue(new OrderRow()));
            assertEquals(Double.MAX_VALUE, column.getNumericValue(new OrderRow()));
        }
    }
}

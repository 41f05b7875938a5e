/*
 * Checks that the average option volume column's sort value and its cell's record give the same
 * volume, whether it was written to the REGULAR data record or through the contract's market-data
 * setter. JUnit creates a new test instance per method, so each test starts with its own column,
 * contract and empty row.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The average option volume column sorts by the same stored volume its cell shows, whichever side stores it. */
class AverageOptionVolumeSortTest {

    private final AverageOptionVolumeColumn column = new AverageOptionVolumeColumn();
    private final Contract2 contract = new Contract2(8315, "AOV", ColumnFilter.STOCK, "SMART", "USD");
    private final OrderRow row = new OrderRow();

    @Test
    void aVolumeInTheRowsRecordIsAlsoItsSortValue() {
        row.setContract(contract);
        assertEquals(Double.MAX_VALUE, column.getSortValue(row), "no volume yet");
        // Written to the REGULAR view's record, which then also gives the sort and numeric values.
        contract.getMarketData().getDataRecord(TopView.REGULAR).setValue(MarketDataUnit.AVERAGE_OPTION_VOLUME, 1200);
        assertEquals(1200.0, column.getSortValue(row));
        assertEquals(1200.0, column.getNumericValue(row));
    }

    @Test
    void aVolumeSetOnTheStateReachesTheRecordTheCellReads() {
        row.setContract(contract);
        // Written through the market-data setter, and it then shows in the record the cell reads.
        contract.getMarketData().setValue(MarketDataUnit.AVERAGE_OPTION_VOLUME, 3400);
        assertEquals(3400.0, column.getRecord(row, MarketDataUnit.AVERAGE_OPTION_VOLUME).getValue(MarketDataUnit.AVERAGE_OPTION_VOLUME));
        assertEquals(3400.0, column.getSortValue(row));
    }
}

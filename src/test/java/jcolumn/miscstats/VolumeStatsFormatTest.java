/*
 * Sets the three average volumes on one row and checks that each column formats its own. The
 * doubled column shows twice the average and the others show the value as stored, abbreviated with
 * K or M. A row without a contract gives null.
 */
package jcolumn.miscstats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The average volume columns' cells (doubled, opening, closing): the row's volume of their own kind, abbreviated. */
class VolumeStatsFormatTest {

    private static OrderRow row(double average, double opening, double closing) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        // One column instance fetches the records for all three units, and the other columns read
        // the values back from the same row.
        DoubledAverageVolumeColumn any = new DoubledAverageVolumeColumn();
        any.getRecord(row, MarketDataUnit.AVERAGE_VOLUME).setValue(MarketDataUnit.AVERAGE_VOLUME, average);
        any.getRecord(row, MarketDataUnit.AVERAGE_OPENING_VOLUME).setValue(MarketDataUnit.AVERAGE_OPENING_VOLUME, opening);
        any.getRecord(row, MarketDataUnit.AVERAGE_CLOSING_VOLUME).setValue(MarketDataUnit.AVERAGE_CLOSING_VOLUME, closing);
        return row;
    }

    @Test
    void eachColumnShowsItsOwnVolume() {
        OrderRow row = row(12345, 2500000, 700);
        // 12,345 doubled is 24,690, shown as 24.69K; 2,500,000 shows as 2.5M and 700 stays as
        // written.
        assertEquals("24.69K", new DoubledAverageVolumeColumn().getValue(row));
        assertEquals("2.5M", new AverageOpeningVolumeColumn().getValue(row));
        assertEquals("700", new AverageClosingVolumeColumn().getValue(row));
    }

    @Test
    void rowsWithoutAContractShowNothing() {
        OrderRow none = new OrderRow();
        assertEquals(null, new DoubledAverageVolumeColumn().getValue(none));
        assertEquals(null, new AverageOpeningVolumeColumn().getValue(none));
    }
}

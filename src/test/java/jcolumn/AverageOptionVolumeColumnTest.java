/*
 * Checks the average option volume column's cell text, tooltip and sort values. row() writes a
 * volume into two places, the record the column reads for its cell and the contract's market data
 * that sorting reads. A missing volume, Double.MAX_VALUE as the volume and a row without a
 * contract all show nothing in the cell and sort by Double.MAX_VALUE.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The average option volume column: the cell abbreviates, the tooltip gives it in full, sorting uses the number. */
class AverageOptionVolumeColumnTest {

    private static OrderRow row(AverageOptionVolumeColumn column, Double volume) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(8315, "AOV", ColumnFilter.STOCK, "SMART", "USD"));
        // A null volume writes nothing, which gives the row with no volume at all.
        if (volume != null) {
            // the tick fills the record the cell reads and the live state sorting reads
            column.getMarketRecord(row, MarketDataUnit.AVERAGE_OPTION_VOLUME)
                    .setValue(MarketDataUnit.AVERAGE_OPTION_VOLUME, volume);
            row.getContract().getMarketData().setValue(MarketDataUnit.AVERAGE_OPTION_VOLUME, volume);
        }
        return row;
    }

    @Test
    void aRowShowsItsVolumeAbbreviatedAndSortsByTheNumber() {
        AverageOptionVolumeColumn column = new AverageOptionVolumeColumn();
        OrderRow row = row(column, 12345.0);
        // 12345 is abbreviated to thousands with two decimals: 12.345 rounds to "12.35K".
        assertEquals("12.35K", column.extractValue(row));
        // The tooltip gives the full figure with a thousands separator.
        assertEquals("12,345", column.getToolTipText(null, row, null));
        assertEquals(12345, column.getSortValue(row));
        assertEquals(12345, column.getNumericValue(row));
        assertEquals(12345, column.value(row));

        OrderRow small = row(column, 800.0);
        assertEquals("800", column.extractValue(small));
        // 800 needs no abbreviation, so there is no tooltip.
        assertNull(column.getToolTipText(null, small, null), "the cell already shows it in full");
    }

    @Test
    void aRowWithoutAVolumeIsBlankAndSortsLast() {
        AverageOptionVolumeColumn column = new AverageOptionVolumeColumn();
        OrderRow none = row(column, null);
        assertNull(column.extractValue(none));
        // Double.MAX_VALUE as the sort value puts rows with no volume last in an ascending sort.
        assertEquals(Double.MAX_VALUE, column.getSortValue(none));
        // A stored Double.MAX_VALUE is treated as no volume and shows nothing.
        assertNull(column.extractValue(row(column, Double.MAX_VALUE)), "no figure from the server");
        assertEquals(Double.MAX_VALUE, column.getSortValue(row(column, Double.MAX_VALUE)));
        assertEquals(Double.MAX_VALUE, column.getSortValue(new OrderRow()), "no contract");
    }
}

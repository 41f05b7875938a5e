/*
 * Checks the short-term volume columns on rows built by the helper, which stores only a
 * three-minute volume through the three-minute column's own market record. Each test reads that
 * row back through value, getSortValue and extractValue, so every expected number follows from the
 * stored value or from its absence.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The short-term volume columns: a row's volume of the last minutes as it sorts and as the cell shows it. */
class ShortTermVolumeColumnTest {

    /**
     * Builds a row whose contract carries only the three-minute volume; the five- and ten-minute
     * periods stay unset, which the period test relies on.
     */
    private static OrderRow row(double threeMinutes) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        new ShortTermVolume3MinutesColumn().getMarketRecord(row, MarketDataUnit.SHORT_TERM_VOLUME_3_MINUTES)
                .setValue(MarketDataUnit.SHORT_TERM_VOLUME_3_MINUTES, threeMinutes);
        return row;
    }

    @Test
    void volumeSortsByValueAndShowsAbbreviatedOrInFull() {
        ShortTermVolume3MinutesColumn column = new ShortTermVolume3MinutesColumn();
        OrderRow row = row(12345);
        assertEquals(12345, column.value(row));
        assertEquals(12345, column.getSortValue(row));
        // 12345 / 1000 is 12.345, shown abbreviated as 12.35K; the alternate format gives the full
        // digits with grouping instead.
        assertEquals("12.35K", column.extractValue(row));
        column.setAlternateFormat(true);
        assertEquals("12,345", column.extractValue(row));
    }

    @Test
    void eachColumnReadsItsOwnPeriod() {
        OrderRow row = row(700);
        assertEquals(Double.MAX_VALUE, new ShortTermVolume5MinutesColumn().value(row)); // not sent: sorts last
        // An unsent period gives an empty cell text, unlike a row with no contract, whose text is
        // null.
        assertEquals("", new ShortTermVolume10MinutesColumn().extractValue(row));
        assertEquals(700, new ShortTermVolume3MinutesColumn().value(row));
    }

    @Test
    void rowWithoutContractHasNoVolume() {
        ShortTermVolume3MinutesColumn column = new ShortTermVolume3MinutesColumn();
        // Without a contract the value falls back to Double.MAX_VALUE, the same sort-last value as
        // an unsent period.
        assertEquals(Double.MAX_VALUE, column.value(new OrderRow()));
        assertNull(column.extractValue(new OrderRow()));
    }
}

/*
 * Sets the previous-day close, high, low and volume on a stock with a multiplier of 100, and reads
 * value2 and extractValue from the four yesterday columns. The prices come back as set and are
 * formatted through the contract's price format, while the volume is scaled by the multiplier.
 * Unknown values and rows without a contract give 0.0, and a row without a contract shows no text.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The previous-day close, high, low and volume columns. */
class PreviousDayColumnsTest {

    private static OrderRow row(Contract2 c) {
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    private static Contract2 contract(int conid) {
        return new Contract2(conid, "PD" + conid, ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void rowsShowAndSortByThePreviousDaysValues() {
        Contract2 c = contract(7401);
        c.getPreviousDay().setClose(10.5);
        c.getPreviousDay().setHigh(11.25);
        c.getPreviousDay().setLow(9.75);
        c.getPreviousDay().setVolume(1500);
        // Only the volume is scaled by this multiplier: 1500 times 100 gives 150,000. The three
        // prices stay as set.
        c.setMultiplier(100);
        OrderRow row = row(c);

        assertEquals(10.5, new YesterdayCloseColumn().value2(row));
        assertEquals(11.25, new YesterdayHighColumn().value2(row));
        assertEquals(9.75, new YesterdayLowColumn().value2(row));
        assertEquals(150_000.0, new YesterdayVolumeColumn().value2(row)); // scaled by the multiplier
        assertEquals(c.getPreviousDay().formatClose(c.getPriceFormat()), new YesterdayCloseColumn().extractValue(row));
        assertEquals(c.getPreviousDay().formatHigh(c.getPriceFormat()), new YesterdayHighColumn().extractValue(row));
        assertEquals(c.getPreviousDay().formatLow(c.getPriceFormat()), new YesterdayLowColumn().extractValue(row));
        // The volume text is only checked to exist, not pinned to a format.
        assertNotNull(new YesterdayVolumeColumn().extractValue(row));
    }

    @Test
    void unknownValuesAndEmptyRowsGiveZeroAndNoText() {
        OrderRow unknown = row(contract(7402));
        OrderRow empty = new OrderRow();
        // All four columns are ValueExtractorWithDefault, so one loop checks them. Each assertion
        // names the column's class to show which one failed.
        for (ValueExtractorWithDefault column : new ValueExtractorWithDefault[] {new YesterdayCloseColumn(),
                new YesterdayHighColumn(), new YesterdayLowColumn(), new YesterdayVolumeColumn()}) {
            assertEquals(0.0, column.value2(unknown), column.getClass().getSimpleName());
            assertEquals(0.0, column.value2(empty), column.getClass().getSimpleName());
            assertNull(((Column) column).extractValue(empty), column.getClass().getSimpleName());
        }
        // For a contract that has no previous-day values, the volume column also shows no text.
        assertNull(new YesterdayVolumeColumn().extractValue(unknown));
    }
}

/*
 * Builds rows whose average volume, FX rate and last price can each be left unset with NaN. It
 * checks the average FX volume column's abbreviated text for cash and stock rows, for missing
 * inputs, and for a row without a contract.
 */
package jcolumn.miscstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The average FX volume column values a row's average volume at its price: an FX pair at its FX rate, anything else at its last price. */
class FxVolumeFormatTest {

    private static int conid = 38_500;

    private static OrderRow row(ColumnFilter type, double averageVolume, double last, double fxRate) {
        // Cash rows are listed on IDEALPRO and others on SMART; the type decides which price the
        // column multiplies by.
        Contract2 contract = new Contract2(conid++, "EUR", type, type == ColumnFilter.CASH ? "IDEALPRO" : "SMART", "USD");
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        MarketDataRecord record = new AverageFxVolumeColumn().getRecord(row, MarketDataUnit.AVERAGE_VOLUME_FX);
        // NaN leaves the field unset, so a test can drop any one input.
        if (!Double.isNaN(averageVolume)) {
            record.setValue(MarketDataUnit.AVERAGE_VOLUME_FX, averageVolume);
        }
        if (!Double.isNaN(fxRate)) {
            record.setValue(MarketDataUnit.LAST_FX_PRICE, fxRate);
        }
        if (!Double.isNaN(last)) {
            contract.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(last, 10));
        }
        return row;
    }

    @Test
    void volumeIsValuedAtTheFxRateForAPairAndAtTheLastPriceOtherwise() {
        AverageFxVolumeColumn column = new AverageFxVolumeColumn();
        // Cash: 2,000,000 x 1.1 = 2,200,000, shown as 2.2M; stock: 2,000,000 x 1.5 = 3,000,000,
        // shown as 3M, with the FX rate ignored.
        assertEquals("2.2M", column.getValue(row(ColumnFilter.CASH, 2_000_000, 1.5, 1.1)));
        assertEquals("3M", column.getValue(row(ColumnFilter.STOCK, 2_000_000, 1.5, 1.1)));
    }

    @Test
    void withoutPriceTheVolumeShowsAsItIsAndWithoutDataNothing() {
        AverageFxVolumeColumn column = new AverageFxVolumeColumn();
        // With neither price the raw 2,000,000 shows as 2M; with no volume the text is empty; with
        // no contract it is null.
        assertEquals("2M", column.getValue(row(ColumnFilter.STOCK, 2_000_000, Double.NaN, Double.NaN)));
        assertEquals("", column.getValue(row(ColumnFilter.STOCK, Double.NaN, 1.5, Double.NaN)));
        assertNull(column.getValue(new OrderRow()));
    }
}

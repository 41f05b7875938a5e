/*
 * Checks that the SLB auction volume column reads the auction volume field of the contract's
 * regular market data record rather than the day's volume.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The SLB auction volume column shows the auction volume, not the day's volume. */
class SlbAuctionVolumeColumnTest {

    @Test
    void showsAndSortsByTheAuctionVolume() {
        Contract2 c = new Contract2(7701, "AV", ColumnFilter.STOCK, "SMART", "USD");
        MarketDataRecord record = c.getMarketData().getDataRecord(TopView.REGULAR);
        // Both fields hold different numbers on the same record, so reading the wrong one would
        // fail both the numeric and the formatted check.
        record.setValue(MarketDataUnit.VOLUME, 987654);
        record.setValue(MarketDataUnit.AUCTION_VOLUME, 1500);
        OrderRow row = new OrderRow();
        row.setContract(c);
        SlbAuctionVolumeColumn column = new SlbAuctionVolumeColumn();
        assertEquals(1500, column.getNumericValue3(row));
        assertEquals(VolumeFormatType.MK_TYPE.format(1500), column.getCellData(row));
    }
}

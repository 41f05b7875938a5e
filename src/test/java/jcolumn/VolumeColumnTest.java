/*
 * Sets up a VolumeColumn with abbreviation on and feeds a regular-view snapshot with a volume of
 * 3,000,000,000, above Integer.MAX_VALUE (2,147,483,647). It expects the unabbreviated MK format
 * of the full value, so the volume is neither cut to an int nor abbreviated.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.VolumeFormatType;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The volume column shows a volume beyond the int range as it is. */
class VolumeColumnTest {

    @Test
    void aVolumeBeyondTheIntRangeShowsInFull() {
        VolumeColumn column = new VolumeColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 22);
        // Abbreviation is on, yet the expected text uses the no-abbreviation format.
        column.setAbbreviated(true);

        Contract2 contract = new Contract2(59_103, "VOL", ColumnFilter.STOCK, "SMART", "USD");
        OrderRow row = new OrderRow();
        row.setContract(contract);
        // The volume goes in through getState as a long, not through getMarketData.
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withVolume(3_000_000_000L));

        assertEquals(VolumeFormatType.MK_TYPE_NO_ABBREV.format(3_000_000_000d), column.extractValue(row));
    }
}

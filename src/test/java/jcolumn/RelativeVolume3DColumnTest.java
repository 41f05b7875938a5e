/*
 * Checks that TickerColumns.FACTORY builds a RelativeVolume3DColumn for id 569. After a
 * regular-view snapshot with volume 2500 reaches the row's contract, extractValue returns a
 * RangeRatio whose second value is that volume.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jcolumn.graphic.RangeRatio;
import jfix.ColumnFilter;

/** The 3D relative volume column a layout builds by its id draws the row's volume range as the 2D column does. */
class RelativeVolume3DColumnTest {

    @Test
    void theCatalogColumnDrawsTheRowsVolume() {
        Column column = TickerColumns.FACTORY.create(569);
        assertTrue(column instanceof RelativeVolume3DColumn);
        column.initialize(ClientContext.getInstance(), new Layout(), 569);

        Contract2 contract = new Contract2(59_103, "RV3", ColumnFilter.STOCK, "SMART", "USD");
        OrderRow row = new OrderRow();
        row.setContract(contract);
        // The snapshot goes into the state of the contract set on the row, which is where the
        // column finds the volume.
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withVolume(2500));

        RangeRatio range = (RangeRatio) column.extractValue((TableRow) row);
        assertNotNull(range);
        assertEquals(2500.0, range.getSecond(), 0.0);
    }
}

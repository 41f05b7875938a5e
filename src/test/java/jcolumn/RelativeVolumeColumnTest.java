package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jcolumn.graphic.RangeRatio;
import jfix.ColumnFilter;

/** The relative volume column a layout builds by its id: a range from 0 to the row's volume, none before a volume came. */
class RelativeVolumeColumnTest {

    @Test
    void theCatalogColumnDrawsTheRowsVolume() {
        Column column = TickerColumns.FACTORY.create(568);
        assertTrue(column instanceof RelativeVolumeColumn);
        column.initialize(ClientContext.getInstance(), new Layout(), 568);

        Contract2 contract = new Contract2(59_102, "RVL", ColumnFilter.STOCK, "SMART", "USD");
        OrderRow row = new OrderRow();
        row.setContract(contract);
        assertNull(column.extractValue(row));

        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withVolume(1500));
        RangeRatio range = (RangeRatio) column.extractValue(row);
        assertNotNull(range);
        assertEquals(1500.0, range.getSecond(), 0.0);
    }
}

package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

import feature.indicator.quotedetail.Bar;
import feature.indicator.quotedetail.BarSet;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jcolumn.Layout;
import jfix.ColumnFilter;
import torlerel.TorleRelType;

/** The volume bars of the horizontal quote details layout. */
class VolumeGroupColumnTest {

    @Test
    void theWideBarShowsTheRealTimeVolume() {
        VolumeGroupColumn column = new VolumeGroupColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);

        Contract2 contract = new Contract2(59_104, "VGC", ColumnFilter.STOCK, "SMART", "USD");
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withVolume(1500).withLast(12.5, 200));
        contract.getState().setTickValue(TorleRelType.VOLUME.getTickId(), 1500);

        BarSet bars = new BarSet();
        assertTrue(column.paintBars(bars, new Dimension(75, 75), contract, TopView.REGULAR, KeepAlivePreference.AS_IS));
        assertEquals(1500.0, bars.getBar(Bar.WIDE_BAR), 0.0);
    }
}

package solleza.update;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.TickSnapshot;
import jclient.TopView;
import jfix.ColumnFilter;
import solleza.Session;
import solleza.data.BidAskSeries;
import solleza.data.DataSeries;
import solleza.freechartbridge.FreeChartBridge;

/** The chart's trades series takes the instrument's live trade into the bar of its period and tells the chart. */
class TradesUpdaterTest {

    private static final int CONID = 770001;

    @Test
    void liveTradeIsAppendedAndAnnouncedOnlyWhenThereIsData() {
        Contract2 contract = new Contract2(CONID, "TRD" + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
        ClientContext.getInstance().getContractRegistry().register(contract);
        BidAskSeries series = new BidAskSeries(new DataSeries(0, null), null, "T", 0, 60_000, null);
        TradesUpdater updater = new TradesUpdater(new Session("chart"), contract, series, null,
                MarkerPriceSubscriber.TRADES_STRATEGY);
        List<Object> told = new ArrayList<>();
        updater.addObserver((o, arg) -> told.add(arg));

        Date at = new Date(120_000L);
        GraphUpdate update = new GraphUpdate(at, new Date(180_000L), GraphUpdateInfo$UpdateAction.UPDATE_PERIOD, null);

        // No prices yet: nothing is appended and nothing announced.
        updater.applyUpdate(update);
        assertEquals(0, series.size());
        assertTrue(told.isEmpty());

        InstrumentState state = contract.getState();
        state.update(TopView.REGULAR, TickSnapshot.NONE.withBid(10.0, 100).withAsk(10.2, 100)
                .withLast(10.1, 50).withVolume(1000));
        updater.applyUpdate(update);
        assertEquals(1, series.size());
        assertEquals(10.1, series.get(0).getClose(), 1e-9);
        assertEquals(1, told.size());
        GraphUpdate sent = (GraphUpdate) told.get(0);
        assertNotNull(sent.getIndicator());
        assertEquals(at, sent.getTimestamp());
    }

    @Test
    void withAVolumeSeriesTheBarsVolumeIsDrawnThere() {
        Contract2 contract = new Contract2(CONID + 1, "TRV" + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
        ClientContext.getInstance().getContractRegistry().register(contract);
        BidAskSeries series = new BidAskSeries(new DataSeries(0, null), null, "T", 0, 60_000, null);
        FreeChartBridge volume = new FreeChartBridge("V");
        TradesUpdater updater = new TradesUpdater(new Session("chart"), contract, series, volume,
                MarkerPriceSubscriber.TRADES_STRATEGY);
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(20.0, 10).withAsk(20.4, 10)
                .withLast(20.2, 5).withVolume(500));

        updater.applyUpdate(new GraphUpdate(new Date(240_000L), new Date(300_000L),
                GraphUpdateInfo$UpdateAction.UPDATE_PERIOD, null));
        assertEquals(1, series.size());
        assertEquals(1, volume.size());
        assertEquals(series.timeOf(series.get(0)).getTime(), volume.getPointAt(Long.MAX_VALUE).getTime());
    }
}

package solleza.update;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.chart.TwsGraphSettings;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import solleza.Session;
import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.data.DataOrigin;
import solleza.data.DataSeries;
import solleza.settings.SettingsType;

/** Five-second bars of the chart's contract land in the series and are told to the chart. */
class FiveSecBarUpdaterTest {

    private static ChartData bar(long start, double close, boolean closed) {
        ChartData bar = new ChartData(true, close, close, close, close, new Date(start), new Date(start),
                new Date(start + 1000), false, 0L, 5000L, DataOrigin.fiveSecondBar);
        bar.setClosed(closed);
        return bar;
    }

    @Test
    void closedTradeBarsAreStoredAndToldToTheChart() throws Exception {
        Contract2 contract = new Contract2(880001, "FSB" + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
        ClientContext.getInstance().getContractRegistry().register(contract);
        // A series keeping the bars as the five-second source builds them.
        BaseSeries series = new BaseSeries(new DataSeries(0, null), 0, TwsGraphSettings.forContract(contract), "T", 0, 60_000, null) {
            @Override
            protected ChartData createEntry(boolean inProgress, double open, double high, double low, double close,
                    Date intervalStart, Date dataStart, Date realTime, boolean approximate, DataOrigin origin) {
                return new ChartData(inProgress, open, high, low, close, intervalStart, dataStart, realTime, approximate,
                        0L, 5000L, origin);
            }
        };
        Session session = new Session("chart");
        List<GraphUpdate> told = new CopyOnWriteArrayList<>();
        session.getValidator().addUpdateListener(told::add);

        FiveSecBarUpdater updater = new FiveSecBarUpdater(session, contract, series, null, 0);
        // A trades updater hears trade bars only.
        assertNull(updater.getObserver(SettingsType.BID));
        OkAction trades = updater.getObserver(SettingsType.TRADES);
        updater.start();

        // A stock trades outside regular hours, so only closed bars are taken.
        trades.onBar(bar(120_000L, 10.0, false));
        trades.onBar(bar(120_000L, 10.1, true));
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(1, series.size());
        assertEquals(10.1, series.get(0).getClose(), 1e-9);
        assertEquals(1, told.size());
        assertEquals(series.timeOf(series.get(0)), told.get(0).getTimestamp());
        assertEquals(GraphUpdateInfo$UpdateAction.CLOSE_PERIOD, told.get(0).getAction());

        // A bar older than the last one received is not stored.
        trades.onBar(bar(60_000L, 9.0, true));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, series.size());
        assertEquals(1, told.size());
        updater.stop();
    }
}

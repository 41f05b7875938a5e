package solleza.settings;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.chart.TwsGraphSettings;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import solleza.Session;
import solleza.data.BaseSeries;
import solleza.data.BidAskSeries;
import solleza.data.DataSeries;
import solleza.update.FilteredUpdater;
import solleza.update.FiveSecBarUpdater;
import solleza.update.InstrumentUpdater;
import solleza.update.TradesUpdater;

/** A chart price type picks the live updater of its series: five-second bars of its kind while the chart is live. */
class TradesPriceTypeTest {

    @Test
    void liveChartsGetFiveSecondBarsOfTheTypesKindOtherwiseTheTypesOwnUpdater() {
        Contract2 contract = new Contract2(880101, "PTY" + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
        ClientContext.getInstance().getContractRegistry().register(contract);
        BaseSeries series = new BidAskSeries(new DataSeries(0, null), TwsGraphSettings.forContract(contract), "T", 0, 60_000, null);
        Session session = new Session("chart");

        InstrumentUpdater trades = new TradesPriceType().createUpdater(session, contract, series, null);
        assertInstanceOf(FiveSecBarUpdater.class, trades);
        assertNotNull(((FiveSecBarUpdater) trades).getObserver(SettingsType.TRADES));
        FiveSecBarUpdater ask = (FiveSecBarUpdater) new AskPriceType().createUpdater(session, contract, series, null);
        assertNotNull(ask.getObserver(SettingsType.ASK));
        assertNull(ask.getObserver(SettingsType.BID));
        FiveSecBarUpdater bid = (FiveSecBarUpdater) new BidPriceType().createUpdater(session, contract, series, null);
        assertNotNull(bid.getObserver(SettingsType.BID));
        FiveSecBarUpdater mid = (FiveSecBarUpdater) new MidPointPriceType().createUpdater(session, contract, series, null);
        assertNotNull(mid.getObserver(SettingsType.MIDPOINT));

        // Without live updates trades and midpoint fall back to their own updaters; quotes get none.
        session.setWantsLiveUpdates(false);
        assertInstanceOf(TradesUpdater.class, new TradesPriceType().createUpdater(session, contract, series, null));
        assertInstanceOf(FilteredUpdater.class, new MidPointPriceType().createUpdater(session, contract, series, null));
        assertNull(new AskPriceType().createUpdater(session, contract, series, null));
        assertNull(new BidPriceType().createUpdater(session, contract, series, null));
    }
}

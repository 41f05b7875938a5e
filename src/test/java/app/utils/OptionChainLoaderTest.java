/*
 * Tests a loader that indexes historical option chains for a list of dates. Each test sets the
 * dates, feeds chains in through onChains as if they had arrived for that day, then reads the
 * expiries per trading class or the visible chart series. Those results are polled through await
 * rather than read at once. The loader indexes only chains whose exchange matches its chosen one,
 * until onSymbolChanged switches to SMART.
 */
package app.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyables;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import altatec.chart.ChartModel;
import altatec.chart.ChartSeries;
import feature.volatilitylab.base.CustomDate;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The historical option chain of the chosen dates: the expiries each trading class lists on the chain's exchange. */
class OptionChainLoaderTest {

    /**
     * The collector is handed to the loader, so tearDown destroys the loader first and the
     * collector after it.
     */
    private final Destroyables.Collector collector = Destroyables.newCollector();
    private final CustomDate day = new CustomDate("20260105");
    /**
     * "CBOE" is the exchange whose chains get indexed, so an AMEX-only chain is excluded until the
     * exchange changes.
     */
    private final OptionChainLoader loader = new OptionChainLoader(new ContractID(99001), new Contract2(99001, "SPX", ColumnFilter.INDEX, "CBOE", "USD"),
            collector, new ChartModel(null, null, null), "CBOE", null, null, null, null, null);

    @AfterEach
    void tearDown() {
        loader.destroy();
        collector.destroy();
    }

    private static OptionChainMetaData chain(String exchange, String lastTradingDay, String tradingClass) {
        return new OptionChainMetaData(exchange, Expiry.valueOf(lastTradingDay), "100", List.of(tradingClass));
    }

    /**
     * Polls up to 100 times, 20 ms apart, about two seconds in all, and returns quietly on
     * timeout. A result that never comes then fails the following assertion rather than throwing
     * here.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(20);
    }

    @Test
    void chainsOfTheDatesAreIndexedForTheChainsExchange() throws Exception {
        loader.setDates(List.of(day));
        assertTrue(loader.hasAllData(), "without a connection the date is answered as having no chains");
        // The third chain lists "CBOE,AMEX" and still counts for CBOE, as the SPXW assertion
        // shows, while the AMEX-only April chain does not.
        List<OptionChainMetaData> chains = List.of(chain("CBOE", "20260320", "SPX"), chain("AMEX", "20260417", "SPX"),
                chain("CBOE,AMEX", "20260116", "SPXW"));
        loader.onChains(day, chains);
        assertEquals(chains, loader.getChain(day));
        // Waiting on SPXW alone is enough before reading SPX, since both come from the same
        // onChains call.
        await(() -> !loader.getExpiries("SPXW").isEmpty());
        assertEquals(Set.of("20260320"), loader.getExpiries("SPX"), "the AMEX chain is left out");
        assertEquals(Set.of("20260116"), loader.getExpiries("SPXW"));

        // Under SMART every exchange counts, so the April AMEX expiry joins March and SPX holds
        // two expiries.
        loader.onSymbolChanged("SMART");
        await(() -> loader.getExpiries("SPX").size() == 2);
        assertEquals(Set.of("20260320", "20260417"), loader.getExpiries("SPX"), "SMART takes every exchange");
    }

    @Test
    void anExpiryListedByTwoClassesKeepsTheSeriesOfTheClassItFallsTo() throws Exception {
        loader.setDates(List.of(day));
        // Both chains list the same expiry 20260320 on CBOE, one for SPX and one for SPXW; only
        // one series results, and it carries SPXW.
        loader.onChains(day, List.of(chain("CBOE", "20260320", "SPX"), chain("CBOE", "20260320", "SPXW")));
        await(() -> !loader.getVisibleCharts(true).isEmpty());
        Set<ChartSeries> series = loader.getVisibleCharts(true);
        assertEquals(1, series.size());
        assertEquals("SPXW", series.iterator().next().getTradingClass());
    }
}

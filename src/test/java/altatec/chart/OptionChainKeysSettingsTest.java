/*
 * Adds chart series to OptionChainKeysSettings with setAll, where the flag marks cached chains
 * (TRUE) or history (FALSE or null). The tests read back the regular, non-regular and historical
 * sets, the first key and the selection. Cached series are split by trading class, and history is
 * kept in its own set. An empty cached list clears the chains but leaves the history, which only
 * clear removes.
 */
package altatec.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;

/** The option chain keys of a chart: cached chains split into regular and other classes, history kept apart. */
class OptionChainKeysSettingsTest {

    /**
     * Static and pre-incremented, so each series gets its own contract id starting at 77001.
     */
    private static int conids = 77_000;
    private final OptionChainKeysSettings settings = new OptionChainKeysSettings();

    private static ChartSeries series(String day, String tradingClass) {
        Contract2 c = new Contract2(++conids, "OCKS", null, "SMART", "USD");
        c.setTradingClass(tradingClass);
        // The series comes from the contract and its expiry day string.
        return ChartSeries.forContract(c, day);
    }

    @BeforeEach
    void init() {
        // The settings are initialized before each test runs.
        settings.ensureInitialized();
    }

    @Test
    void cachedChainsSplitByClassAndHistoryIsKeptApart() {
        ChartSeries weekly = series("20270108", "OCKW"), monthly = series("20270115", "OCKS"),
                old = series("20200117", "OCKS");

        // monthly, whose trading class equals the symbol OCKS, lands in the regular set, and
        // weekly, with class OCKW, lands in the non-regular set.
        settings.setAll(List.of(weekly, monthly), Boolean.TRUE);
        // A null flag puts old into the historical set.
        settings.setAll(List.of(old), null);

        assertEquals(Set.of(monthly), settings.getRegular());
        assertEquals(Set.of(weekly), settings.getNonRegular());
        assertEquals(Set.of(old), settings.getHistorical());
        // With both kinds present, the regular series is the first key.
        assertEquals(monthly, settings.getFirstKey());
        assertEquals(Set.of(weekly, monthly, old), Set.copyOf(settings.allKeys()));

        settings.selectAll();
        assertEquals(3, settings.getSelected().size());
        // selectCharts replaces the selection instead of adding to it, leaving only old selected.
        settings.selectCharts(List.of(old));
        assertEquals(Set.of(old), settings.getSelected());
    }

    @Test
    void anEmptyCacheClearsTheChainsButNotTheHistory() {
        ChartSeries weekly = series("20270108", "OCKW"), old = series("20200117", "OCKS");
        settings.setAll(List.of(weekly), Boolean.TRUE);
        // Boolean.FALSE also files old as history, as the later check confirms.
        settings.setAll(List.of(old), Boolean.FALSE);
        assertEquals(weekly, settings.getFirstKey(), "non-regular when there is no regular key");

        // An empty list with TRUE clears the cached chains, which leaves the first key null while
        // the history stays.
        settings.setAll(List.of(), Boolean.TRUE);

        assertNull(settings.getFirstKey());
        assertEquals(Set.of(old), settings.getHistorical());
        // clear also removes the history, after which isEmpty reports true.
        settings.clear();
        assertTrue(settings.isEmpty());
    }
}

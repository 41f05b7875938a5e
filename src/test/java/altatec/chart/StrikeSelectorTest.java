/*
 * Tests how a StrikeSelector turns the spot and the shared StrikeSetting into a strike range, and
 * the filters it builds from that range. The selector is built once per test over the `setting`
 * supplier and the live `contracts` set, and the tests change both after construction. Each test
 * then calls setSpot and reads the range, the filters or the refresh counter. The collector
 * records every Destroyable the selector starts, so a test can see which resolver was launched.
 * tearDown destroys the collector after each test.
 */
package altatec.chart;

import static org.junit.jupiter.api.Assertions.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import feature.derivatives.Limits;
import feature.volatilitylab.base.CustomDate;
import ia.altatec.StrikeSetting;
import jclient.Contract2;

/** The strike range job of the volatility charts: which strikes a chart shows for a spot and the strike setting. */
class StrikeSelectorTest {
    /**
     * Static, so it keeps counting across tests and every option gets a fresh conid; the first one
     * built is 927001.
     */
    private static int conids = 927_000;
    private final StrikeSetting setting = new StrikeSetting();
    private final List<Object> started = new ArrayList<>();
    /**
     * Records each item in `started` before storing it as usual. The sigma test uses this to see
     * whether a VolatilityResolver was launched.
     */
    private final Destroyables.Collector collector = new Destroyables.Collector() {
        @Override public void put(Object key, Destroyable item) { started.add(item); super.put(key, item); }
    };
    private final Set<Contract2> contracts = new LinkedHashSet<>();
    /**
     * Counts calls of the refresh callback passed last to the selector; a range built from a reset
     * spot bumps it once.
     */
    private final AtomicInteger refreshed = new AtomicInteger();
    /**
     * The third argument supplies a new option with strike 0 and right char 0 on each call. The `c
     * -> true` predicate lets every contract through.
     */
    private final StrikeSelector selector = new StrikeSelector("test", CustomDate.TODAY, () -> option(0, (char) 0), null,
            () -> setting, collector, contracts, c -> true, refreshed::incrementAndGet);

    /**
     * The pre-increment hands out the next conid before the contract is built.
     */
    private static Contract2 option(double strike, char right) {
        Contract2 c = new Contract2(++conids, "STRK", null, "SMART", "USD");
        c.setStrike(strike);
        c.setRight(right);
        return c;
    }

    /**
     * Rounds both ends to six decimals before printing, so floating error such as 90.00000000001
     * still prints as 90.0; the result reads "min-max".
     */
    private static String range(Limits r) { return Math.round(r.getMin() * 1e6) / 1e6 + "-" + Math.round(r.getMax() * 1e6) / 1e6; }

    /**
     * Ends whatever the selector registered, so no resolver outlives its test.
     */
    @AfterEach
    void tearDown() { collector.destroy(); }

    @Test
    void percentRangeAroundTheSpotFiltersStrikesAndRefreshes() throws Exception {
        Contract2 in = option(95, 'P'), out = option(80, 'C');
        contracts.addAll(List.of(in, out));
        // A 10 percent range around spot 100 gives 90 to 110, as asserted below.
        setting.setPercentRange(10);
        // Before any spot has been set there is no range, so even the 95 strike is rejected.
        assertFalse(selector.buildFilter().test(in), "no range yet: nothing matches");
        selector.setSpot(100, true);
        // Running an empty task with invokeAndWait drains the Swing event queue, so work queued
        // there by setSpot has run before the assertions.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("90.0-110.0", range(selector.getStrikeRange()));
        // 95 lies inside 90-110 and 80 lies outside it.
        assertTrue(selector.buildFilter().test(in) && !selector.buildFilter().test(out) && selector.hasValidStrikes());
        assertEquals(1, refreshed.get());
        // The 90-110 range stays instead of becoming 180-220.
        selector.setSpot(200, false); // without a reset the range stays
        assertEquals("90.0-110.0", range(selector.getStrikeRange()));
    }

    @Test
    void noRangeWithoutSpotOrContractsAndNoneOnceDestroyed() {
        setting.setPercentRange(10);
        // Even with a percent setting and a spot, an empty contract set gives no range.
        selector.setSpot(100, true);
        assertNull(selector.getStrikeRange(), "no contracts");
        assertFalse(selector.hasValidStrikes());
        contracts.add(option(100, 'C'));
        // A NaN spot gives no range even once a contract exists.
        selector.setSpot(Double.NaN, true);
        assertNull(selector.getStrikeRange(), "undefined spot");
        // Once the collector is destroyed, setSpot no longer produces a range.
        collector.destroy();
        selector.setSpot(100, true);
        assertNull(selector.getStrikeRange(), "destroyed");
    }

    @Test
    void allAndCustomSettingsNeedNoSpot() {
        Contract2 a = option(100, 'C'), b = option(105, 'C');
        contracts.addAll(List.of(a, b));
        // A fresh StrikeSetting uses ALL, so the filter passes strike 105 although no spot was
        // ever set.
        assertTrue(selector.buildFilter().test(b) && selector.hasValidStrikes(), "ALL takes every strike");
        // With custom strikes only 105 passes: the plain filter rejects 100 and the combined
        // filter passes 105.
        setting.setCustomStrikes(List.of(105.0));
        assertFalse(selector.buildFilter().test(a));
        assertTrue(selector.buildCombinedFilter().test(b));
        // An empty custom list leaves no valid strikes.
        setting.setCustomStrikes(List.of());
        assertFalse(selector.hasValidStrikes());
    }

    @Test
    void sigmaRangeScalesWithSpotTimeAndWidensToThePivot() {
        // Two sigmas at volatility 0.2 over 0.25 give 2 × 0.2 × √0.25 = 0.2, so 100 ± 20 gives
        // 80-120. The pivot 125 lies above that and lifts the top to 125.
        assertEquals("80.0-125.0", range(StrikeSelector.computeSigmaRange(100, 125, 2, Volatility.ofVolatilityPerYear(0.2), 0.25, "t")));
        // One sigma at 0.2 gives 80-120, so 365 works as a time factor of one. The NaN pivot
        // widens nothing.
        assertEquals("80.0-120.0", range(StrikeSelector.deltaRange(100, Double.NaN, 1, Volatility.ofVolatilityPerYear(0.2), 365, "t")));
    }

    @Test
    void sigmasAskTheVolatilityOfTheNearestOutOfTheMoneyOption() {
        // The range comes from two sigmas, which needs a volatility before a range can exist.
        setting.setSigmas(2);
        contracts.addAll(List.of(option(100, 'C'), option(98, 'P'), option(105, 'C')));
        selector.setSpot(100, true); // out-of-the-money options qualify: a volatility resolver is started
        // Exactly one item was started, and it is a VolatilityResolver.
        assertTrue(started.size() == 1 && started.get(0) instanceof VolatilityResolver);
        contracts.removeIf(c -> c.getStrike() != 100); // at the money only: nothing qualifies, no resolver
        selector.setSpot(100, true);
        // The second setSpot started no new resolver and still yields no range.
        assertTrue(started.size() == 1 && selector.getStrikeRange() == null);
    }
}

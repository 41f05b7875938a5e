/*
 * Puts an OptionCalculation for the REGULAR view into a fresh option's calculation cache, then
 * drives it through the GreekFormatter the greek columns read. price() applies a model delivery at
 * underlying 100, and applyFeedData later moves the underlying so the model turns stale. The
 * FROZEN view never gets a calculation, so it shows how each formatter getter answers when nothing
 * is computed. Change notification is checked separately for the bid, ask and last sides.
 */
package optionmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.FeedData;
import com.ib.nia.model.data.GreeksData;

import ia.GreekFormatters$DisplayMode;
import ia.GreekValueFormat;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordChangeEnum;
import jfix.ColumnFilter;

/** The greek columns read an option's model through the formatter of its calculation cache. */
class OptionGreeksModelTest {

    /**
     * JUnit builds a new instance for each test, and each instance takes the next conid from this
     * shared counter, so no two tests share an option.
     */
    private static final AtomicInteger CONIDS = new AtomicInteger(7_310_000);
    private static final ContractID UNDERLYING = ContractID.valueOf(7_300_001);

    private final Contract2 option = new Contract2(CONIDS.incrementAndGet(), "OGM", ColumnFilter.OPT, "SMART", "USD");
    private final ContractID optionId = ContractID.valueOf(option.getConid());
    private final OptionCalculation calc = new OptionCalculation(optionId, UNDERLYING, TopView.REGULAR, 100, true);
    private final GreekFormatter model;

    /**
     * The calculation must be in the cache before the formatter is taken. AS_IS is the preference
     * under which a stale model is reported as not relevant.
     */
    OptionGreeksModelTest() {
        option.calculations().put(TopView.REGULAR, calc);
        model = option.calculations().getGreekFormatter(KeepAlivePreference.AS_IS);
    }

    /**
     * Delivers a fair value of 5.0 with fixed greeks at underlying 100, stamped with the current
     * time.
     */
    private void price() {
        GreeksData greeks = new GreeksData();
        greeks.setDelta(0.45);
        greeks.setGamma(0.02);
        greeks.setVega(0.11);
        greeks.setTheta(-0.03);
        greeks.setFairValue(5.0);
        AdjustedEntry entry = new AdjustedEntry(System.currentTimeMillis(), 5.0, 100.0, MarkPriceType.UNSPECIFIED,
                UNDERLYING, 0.5, 0.0, 0.01, 0.0, null, greeks);
        OptionCalculation.applyAdjusted(calc, Map.of(optionId, entry));
    }

    @Test
    void computedViewGivesTheModelValues() {
        price();
        assertEquals(5.0, model.getTheoreticalPrice(TopView.REGULAR));
        assertFalse(model.isStale(TopView.REGULAR));
        assertTrue(model.isRelevant(TopView.REGULAR));

        // Moving the underlying from 100 to 101 makes AS_IS treat the model as stale and
        // irrelevant. CACHE_IS_OK still accepts it, and the cached greeks are still returned.
        OptionCalculation.applyFeedData(calc, Map.of(UNDERLYING, new FeedData(UNDERLYING, 101.0, 0L)));
        assertTrue(model.isStale(TopView.REGULAR), "the underlying moved");
        assertFalse(model.isRelevant(TopView.REGULAR));
        assertTrue(option.calculations().getGreekFormatter(KeepAlivePreference.CACHE_IS_OK).isRelevant(TopView.REGULAR));
        assertEquals(0.45, model.getPosition(TopView.REGULAR).delta());
        // A delta of 0.45 times the multiplier 100 gives 45.0, so the formatter's text must match
        // formatting 45.0 directly with two decimals.
        assertEquals(GreekValueFormat.formatDelta(45.0, 2, GreekFormatters$DisplayMode.DEFAULT),
                model.formatDelta(TopView.REGULAR, 2, 100, GreekFormatters$DisplayMode.DEFAULT));
    }

    @Test
    void theoVolatilityStaysThatOfTheModelPriceWhenTheUnderlyingMoves() {
        price();
        // The volatility is solved from the model price of 5.0 at underlying 100, and it must not
        // be solved again against 101.
        double theo = model.getTheoVolatility(TopView.REGULAR).getVol();
        assertTrue(theo > 0.1 && theo < 0.2, "solved from 5.0 at 100: " + theo);
        OptionCalculation.applyFeedData(calc, Map.of(UNDERLYING, new FeedData(UNDERLYING, 101.0, 0L)));
        assertEquals(theo, model.getTheoVolatility(TopView.REGULAR).getVol(), 1e-6, "the model price was set at 100");
    }

    @Test
    void viewWithoutComputedCalculationReadsAsMissing() {
        // Double.MAX_VALUE marks a missing price. FROZEN has no calculation, so every getter
        // returns its empty form: MAX_VALUE, Volatility.NAN or null.
        assertEquals(Double.MAX_VALUE, model.getTheoreticalPrice(TopView.REGULAR), "not priced yet");
        assertTrue(model.isStale(TopView.REGULAR));
        price();
        assertEquals(Double.MAX_VALUE, model.getTheoreticalPrice(TopView.FROZEN));
        assertSame(Volatility.NAN, model.getOptionVolatility(TopView.FROZEN));
        assertTrue(model.isStale(TopView.FROZEN));
        assertFalse(model.isRelevant(TopView.FROZEN));
        assertNull(model.getPosition(TopView.FROZEN));
        assertNull(model.formatTheta(TopView.FROZEN, 2, 1, GreekFormatters$DisplayMode.DEFAULT));
    }

    @Test
    void onlySidesWithAPricedValueAreReportedChanged() {
        price();
        // Only the ask side is given a price. Bid and last stay unpriced, since price() sets no
        // side price.
        calc.setOptionPrice(VolatilityPriceMethod.ASK, 5.2);
        assertNotEquals(Double.MAX_VALUE, model.getAskDelta(TopView.REGULAR));
        Set<RecordChangeEnum> changed = new HashSet<>();
        Set<RecordChangeEnum> wanted = EnumSet.of(RecordChangeEnum.BID_OPTION_COMPUTATION,
                RecordChangeEnum.ASK_OPTION_COMPUTATION, RecordChangeEnum.LAST_OPTION_COMPUTATION);
        // onRecordChanged adds the priced sides to changed and removes the unpriced ones from
        // wanted, so both sets end as just ASK.
        model.onRecordChanged(3, TopView.REGULAR, changed, wanted);
        assertEquals(Set.of(RecordChangeEnum.ASK_OPTION_COMPUTATION), changed);
        assertEquals(Set.of(RecordChangeEnum.ASK_OPTION_COMPUTATION), wanted);

        model.onRecordChanged(3, TopView.FROZEN, changed, wanted);
        assertTrue(wanted.isEmpty(), "a view without calculation withdraws them all");
    }
}

/*
 * Checks the imported volatility fit. Points are stored per chart series and option right. A
 * strike predicate registered for a series and right drops points it rejects. getSurface returns a
 * map from right to strike-indexed volatilities.
 */
package ia.altatec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.IndexedMap;

import altatec.chart.ChartSeries;
import feature.volatilitylab.base.CustomDate;
import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.OptionRight;

/** A volatility fit imported from a file: the points it keeps per series and option right. */
class ImportedFitTest {

    /**
     * A single December series for the IBM stock, which all the points share.
     */
    private static final ChartSeries DEC = ChartSeries.forContract(
            new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "20261218");

    @Test
    void pointsOfTodayAreKeptPerSeriesAndRightWithinTheStrikeFilter() {
        ImportedFit fit = new ImportedFit();
        assertTrue(fit.isEmpty());
        Volatility vol = Volatility.valueOf("0.25");
        // The predicate covers calls only, so call strikes below 100 are dropped and puts are not
        // filtered.
        fit.addPredicate(DEC, OptionRight.CALL, strike -> strike >= 100);
        // The 95 call fails the predicate and is not stored; the 105 call passes.
        fit.addVolatilityPoint(CustomDate.today, DEC, OptionRight.CALL, 95, vol);
        fit.addVolatilityPoint(CustomDate.today, DEC, OptionRight.CALL, 105, vol);
        // No predicate is registered for puts, so the 95 put is kept.
        fit.addVolatilityPoint(CustomDate.today, DEC, OptionRight.PUT, 95, vol);
        assertFalse(fit.isEmpty());
        Map<OptionRight, IndexedMap<Double, Volatility>> surface = fit.getSurface(DEC);
        // The key 95.0 is boxed as a Double to match how the strike is stored.
        assertNull(surface.get(OptionRight.CALL).get(95.0));
        assertSame(vol, surface.get(OptionRight.CALL).get(105.0));
        assertSame(vol, surface.get(OptionRight.PUT).get(95.0));
        assertTrue(fit.getAllKeys().contains(DEC));
    }
}

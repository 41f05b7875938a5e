/*
 * Checks AxisTickUtils.installVolatilityFormat, which sets an axis's number format according to
 * market rules and the session's volatility unit, and the signedLog10 and signedPow10 pair. A
 * fresh ClientContext is installed for each test and removed afterwards. quote changes the unit
 * and waits on the Swing event queue, so format updates posted there have run before anything is
 * asserted.
 */
package com.ib.chart.charting.axis;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;
import org.jfree.chart.axis.NumberAxis;
import org.junit.jupiter.api.*;

import com.ib.jolt.util.Destroyable;
import jclient.*;
import jfix.VolType;
import talnozo.MarketRules;

/** Chart axes: volatility axes formatted in the user's volatility unit, following its changes until released, and the signed log scale. */
class VolatilityAxisFormatTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private void quote(VolType type) throws Exception {
        session.getSettings().getVolatilitySettings().setVolType(type);
        // An empty invokeAndWait returns only after the events queued before it have run,
        // including any update the unit change posted.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void annualizedAxisShowsDailyValuesInTheChosenUnitUntilReleased() throws Exception {
        quote(VolType.DAILY);
        NumberAxis axis = new NumberAxis(), plain = new NumberAxis(), fractional = new NumberAxis();
        Destroyable registration = AxisTickUtils.installVolatilityFormat(axis, MarketRules.EV, true);
        AxisTickUtils.installVolatilityFormat(plain, MarketRules.EV, false);
        AxisTickUtils.installVolatilityFormat(fractional, MarketRules.FRACTIONAL, true);
        assertEquals("0.0100", axis.getNumberFormatOverride().format(0.01));
        quote(VolType.ANNUAL);
        // In annual units a daily 0.01 is shown as 0.01 times the root of 252, about 15.87, giving
        // 0.1587.
        assertEquals("0.1587", axis.getNumberFormatOverride().format(0.01), "times the root of 252");
        // Parsing reverses the scaling: 0.1587 divided by the root of 252 is about 0.01.
        assertEquals(0.01, axis.getNumberFormatOverride().parse("0.1587").doubleValue(), 1e-5);
        // Without the annualize flag the axis gets the shared Expiry2.VOLATILITY_FORMAT.
        assertSame(Expiry2.VOLATILITY_FORMAT, plain.getNumberFormatOverride());
        assertNull(fractional.getNumberFormatOverride(), "rules without a format: axis format kept");
        registration.destroy();
        quote(VolType.DAILY);
        // After destroy the axis keeps the annual format it last had and no longer follows unit
        // changes.
        assertEquals("0.1587", axis.getNumberFormatOverride().format(0.01));
    }

    @Test
    void signedLogScaleIsOddBlendedBelowTenAndInvertible() {
        assertEquals(0, AxisTickUtils.signedLog10(0), 1e-12);
        // 5 maps to log10(5.5) rather than log10(5), 0 maps to 0, and -100 maps to -log10(100) =
        // -2, so the sign is kept outside the log.
        assertEquals(Math.log10(5.5), AxisTickUtils.signedLog10(5), 1e-12);
        assertEquals(-2, AxisTickUtils.signedLog10(-100), 1e-12);
        for (double v : new double[] {-250, -5, 0.3, 10, 1234.5}) assertEquals(v, AxisTickUtils.signedPow10(AxisTickUtils.signedLog10(v)), 1e-9);
    }
}

package com.ib.chart.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnitSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ib.chart.charting.axis.AxisTickUtils;
import com.ib.jolt.util.Destroyable;

import jclient.ClientContext;
import jfix.VolType;
import talnozo.MarketRules;

/** Volatility axes step their ticks at round values of the unit the user reads them in. */
class AxesTest {
    private static final double ROOT_252 = Math.sqrt(252);
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private void quote(VolType type) throws Exception {
        session.getSettings().getVolatilitySettings().setVolType(type);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The tick step the axis takes for a wanted step of daily volatility, as read in the shown unit. */
    private static double shownStep(NumberAxis axis, double dailyStep, double toShown) {
        TickUnitSource units = axis.getStandardTickUnits();
        return units.getCeilingTickUnit(dailyStep).getSize() * toShown;
    }

    @Test
    void ticksFollowRoundStepsOfTheChosenUnitAndMoveWhenTheUnitChanges() throws Exception {
        quote(VolType.DAILY);
        NumberAxis axis = new NumberAxis();
        Destroyable registration = AxisTickUtils.installVolatilityFormat(axis, MarketRules.EV, true);
        assertEquals(0.0025, shownStep(axis, 0.0018, 1), 1e-12);
        assertEquals(0.0001, shownStep(axis, 0, 1), 1e-12, "smallest step");
        assertEquals(500, shownStep(axis, 1e6, 1), 1e-9, "largest step");

        quote(VolType.ANNUAL);
        // 0.0018 a day is 0.0286 a year: the next round annual step is 0.05
        assertEquals(0.05, shownStep(axis, 0.0018, ROOT_252), 1e-12);
        assertEquals(0.25, shownStep(axis, 0.01, ROOT_252), 1e-12);
        assertEquals(1.0, shownStep(axis, 0.5 / ROOT_252 + 1e-9, ROOT_252), 1e-12);
        registration.destroy();
    }
}

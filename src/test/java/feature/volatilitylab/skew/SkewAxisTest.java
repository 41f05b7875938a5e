package feature.volatilitylab.skew;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.Listener;

/** The skew chart's x axis reads strikes plainly and moneyness as a percent, following the chosen chart type. */
class SkewAxisTest {

    /** Chart data whose selection the test switches, telling its listeners as the chart does. */
    private static final class Data implements holdingsExpiriesKey {
        ChartType type;
        final List<Listener<holdingsExpiriesKey>> listeners = new ArrayList<>();

        @Override public Selection getSelection() { return () -> type; }
        @Override public void addListener(Listener<holdingsExpiriesKey> l) { listeners.add(l); }

        void choose(ChartType t) {
            type = t;
            listeners.forEach(l -> l.onStateChanged(this));
        }
    }

    @Test
    void axisFormatFollowsTheChosenChartType() {
        Data data = new Data();
        data.type = ChartType.MONEYNESS;
        SkewAxis axis = new SkewAxis(data, () -> 100.0, i -> null);
        assertEquals("12.5%", axis.getNumberFormatOverride().format(0.125), "moneyness as a percent from the start");

        int[] changes = new int[1];
        axis.addChangeListener(e -> changes[0]++);
        data.choose(ChartType.STRIKE);
        assertNull(axis.getNumberFormatOverride(), "strikes in the plain number format");
        assertTrue(changes[0] > 0, "the chart is told to redraw");

        Object standard = axis.getStandardTickUnits();
        axis.setStandardTickUnits(org.jfree.chart.axis.NumberAxis.createIntegerTickUnits());
        data.choose(ChartType.MONEYNESS);
        assertEquals("50%", axis.getNumberFormatOverride().format(0.5));
        assertSame(standard, axis.getStandardTickUnits(), "back on the shared standard tick units");
        assertFalse(axis.getAutoRangeIncludesZero(), "the range fits the data alone");
    }
}

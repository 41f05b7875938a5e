/*
 * Clones an IndicatorColorMap and checks that the clone holds its own color objects under equal
 * keys.
 */
package cybezo.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/** Copying the indicator colours of a chart: the copy's colours change apart from the original's. */
class IndicatorColorMapTest {

    @Test
    void aCloneKeepsTheKeysButGetsItsOwnColours() {
        IndicatorSeriesKeyParamless key = new IndicatorSeriesKeyParamless("MovingAverage", "out0");
        IndicatorColorMap map = new IndicatorColorMap();
        map.put(key, new AdjustableChartColor(Color.RED, Color.BLACK));
        IndicatorColorMap copy = map.clone();
        // The lookup uses a new key built from the same names, so keys are equal by value.
        AdjustableChartColor copied = copy.get(new IndicatorSeriesKeyParamless("MovingAverage", "out0"));
        assertNotSame(map.get(key), copied);
        copied.setColor(Color.BLUE);
        // The original keeps red on screen and black in print after the copy turns blue.
        assertEquals(Color.RED, map.get(key).getScreenColor());
        assertEquals(Color.BLACK, map.get(key).getPrintColor());
        assertEquals(Color.BLUE, copy.get(key).getScreenColor());
    }
}

package feature.volatilitylab.skew;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/** The mean strike gap of a skew curve, from which the plot marks the gaps that are too wide. */
class SkewSeriesTest {

    private static SkewSeries series(double... strikes) {
        SkewSeries s = new SkewSeries("Skew", "skew", Color.BLUE);
        for (double x : strikes) {
            s.add(new SkewPoint(x, x, 0.2, true));
        }
        return s;
    }

    @Test
    void averageGapIsTheMeanOfThePositiveStrikeSteps() {
        assertEquals(1.5, series(1, 2, 2, 4).averageGap(), 1e-9); // the repeated strike adds no gap
        assertEquals(2.0, series(10, 12, 11, 13).averageGap(), 1e-9); // steps back are left out
        assertEquals(5.0, series(100, Double.MAX_VALUE, 105, 110).averageGap(), 1e-9); // only steps between valid strikes
        assertEquals(Double.MAX_VALUE, series().averageGap());
        assertEquals(Double.MAX_VALUE, series(100).averageGap());
    }

    @Test
    void createdPointSitsAtTheStrikeWithNoVolatility() {
        SkewSeries s = series();
        SkewPoint p = s.createPoint(95.0);
        assertEquals(95.0, p.getX());
        assertFalse(s.isFinite(p.getY()));
        assertTrue(s.isFinite(95.0));
        assertFalse(s.isFinite(null));
    }
}

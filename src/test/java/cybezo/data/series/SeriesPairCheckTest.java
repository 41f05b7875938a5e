package cybezo.data.series;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import jutils.Quantity;
import solleza.data.ChartData;

/** Comparing two chart points on the chosen fields, and the masked bar the pair reports. */
class SeriesPairCheckTest {

    private static ChartData bar(double open, double high, double low, double close) {
        return new ChartData(false, open, high, low, close, new Date(60_000), null, null, false, 0, 0, null);
    }

    @Test
    void pairDiffersOnlyOnTheChosenFields() {
        ChartData base = bar(10, 12, 9, 11);
        assertTrue(new SeriesPairCheck(base, bar(10.5, 12, 9, 11), "%o", 1.0, false).matches(), "open chosen and differs");
        assertTrue(new SeriesPairCheck(base, bar(10, 12, 9, 11.5), "%c", 1.0, false).matches(), "close chosen and differs");
        assertTrue(new SeriesPairCheck(base, bar(10, 13, 9, 11), "%h", 1.0, false).matches(), "high chosen and differs");
        assertTrue(new SeriesPairCheck(base, bar(10, 12, 8, 11), "%l", 1.0, false).matches(), "low chosen and differs");
        assertFalse(new SeriesPairCheck(base, bar(10, 13, 8, 11), "%o%c", 1.0, false).matches(), "only unchosen fields differ");
        assertFalse(new SeriesPairCheck(base, bar(10.2, 12, 9, 11), "%o", 1.0, false).matches(), "equal once rounded at tolerance 1");
        assertTrue(new SeriesPairCheck(base, bar(10.2, 12, 9, 11), "%o", 10.0, false).matches(), "tolerance 10 keeps tenths");
        assertTrue(new SeriesPairCheck(null, base, "%o", 1.0, false).matches(), "no primary counts as a change");
    }

    @Test
    void reportedBarMasksValuesEqualInBoth() {
        ChartData up = bar(10, 13, 9, 11);
        up.setVolume(Quantity.ZERO);
        SeriesPairCheck pair = new SeriesPairCheck(bar(10, 12, 9, 11.5), up, "%o%h%l%c%v", 1.0, false);
        assertEquals(Double.MAX_VALUE, pair.getOpenValue());
        assertEquals(13, pair.getHighValue());
        assertEquals(Double.MAX_VALUE, pair.getLowValue());
        assertEquals(11, pair.getCloseValue());
        assertEquals(Quantity.UNSET, pair.getResult());
        assertEquals(60_000, pair.getTimestamp());

        SeriesPairCheck first = new SeriesPairCheck(null, up, "%o", 1.0, false);
        assertEquals(10, first.getOpenValue(), "without a primary nothing is masked");
    }
}

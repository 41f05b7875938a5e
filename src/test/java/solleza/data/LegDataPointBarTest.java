package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A bar of one leg of a custom spread: the missing-bar marker and how bars compare. */
class LegDataPointBarTest {

    @Test
    void onlyTheMissingBarMarkerCountsAsEmpty() {
        LegDataPointBar missing = LegDataPointBar.emptyAt(1000);
        assertEquals(1000, missing.getTime());
        assertTrue(missing.isEmpty());
        assertFalse(missing.hasOpenLow());
        assertFalse(new LegDataPointBar(1000, 1, 2, 3, 0.5, true, true).isEmpty());
    }

    @Test
    void barsAreEqualOnlyWhenEveryPartMatches() {
        LegDataPointBar bar = new LegDataPointBar(5, 1, 2, 3, 0.5, true, false);
        assertEquals(bar, new LegDataPointBar(5, 1, 2, 3, 0.5, true, false));
        assertNotEquals(bar, new LegDataPointBar(5, 1, 2, 3, 0.5, true, true));
        assertNotEquals(bar, new LegDataPointBar(6, 1, 2, 3, 0.5, true, false));
        assertEquals(new LegDataPointBar(5, Double.NaN, 2, 3, 0.5, true, false),
            new LegDataPointBar(5, Double.NaN, 2, 3, 0.5, true, false));
    }
}

/*
 * Checks how AlgoParams2 writes parallel key and value string lists onto an AccDistFields object.
 * The apply helper builds the params and calls applyTo on fresh fields. The cases cover typed
 * conversion, unknown and repeated keys, a parse failure partway through, the key=value string
 * form and active-time key matching.
 */
package feature.algotrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jutils.ArString;
import org.junit.jupiter.api.Test;

/** Applying accumulate/distribute strategy parameters (key/value lists) to the algo's fields. */
class AlgoParams2Test {

    /**
     * Keys and values are paired by position. The fresh fields are returned after applyTo so each
     * test can read the results back through the getters.
     */
    private static AccDistFields apply(String[] keys, String[] values) {
        AccDistFields f = new AccDistFields();
        new AlgoParams2(new ArString(keys), new ArString(values)).applyTo(f);
        return f;
    }

    @Test
    void appliesNumbersFlagsAndUnitsToTheAlgo() {
        AccDistFields f = apply(
                new String[] {"componentSize", "timeBetweenOrders", "giveUp", "catchUp", "duration", "durationUnit", "midOffsetAtHalf"},
                new String[] {"250", "30", "1", "true", "5", "MIN", "0.25"});
        assertEquals(250, f.getComponentSize());
        // The value 30 is read back as 30_000, so timeBetweenOrders is taken in seconds and stored
        // in milliseconds.
        assertEquals(30_000L, f.getTimeBetweenOrders());
        // giveUp accepts "1" as true.
        assertTrue(f.isGiveUp());
        assertFalse(f.isCatchUp());
        assertEquals(5, f.getDuration());
        assertEquals("MIN", f.getDurationUnit());
        assertEquals(0.25, f.getMidOffsetAtHalf());
    }

    @Test
    void unknownKeysAndEmptyActiveTimesAreSkippedAndLaterDuplicatesWin() {
        // The default start is read from untouched fields, so the check does not rely on what that
        // default is.
        long start = new AccDistFields().getActiveTimeStart();
        AccDistFields f = apply(new String[] {"componentSize", "bogus", "activeTimeStart", "componentSize"},
                new String[] {"1", "x", "", "2"});
        // componentSize appears twice and the later 2 overwrites the earlier 1. The unknown
        // "bogus" key is ignored, and an empty activeTimeStart leaves the default in place.
        assertEquals(2, f.getComponentSize());
        assertEquals(start, f.getActiveTimeStart());
    }

    @Test
    void badNumberStopsTheRemainingSettings() {
        AccDistFields f = new AccDistFields();
        AlgoParams2 p = new AlgoParams2(new ArString("componentSize", "giveUp"), new ArString("many", "1"));
        // "many" fails to parse as a number. The exception leaves applyTo, so the giveUp setting
        // after it is never applied.
        assertThrows(NumberFormatException.class, () -> p.applyTo(f));
        assertFalse(f.isGiveUp());
    }

    @Test
    void paramStringListsEveryPairAndActiveTimeKeysIgnoreCase() {
        // Each pair is written as key=value followed by a comma, the last pair included.
        assertEquals("componentSize=100,duration=5,",
                new AlgoParams2(new ArString("componentSize", "duration"), new ArString("100", "5")).toParamString());
        assertTrue(new AlgoParams2(new ArString(), new ArString()).isEmpty());
        // Matching ignores case, but activeTimeTz does not count as an active-time key.
        assertTrue(AlgoParams2.isActiveTimeKey("ACTIVETIMEEND"));
        assertFalse(AlgoParams2.isActiveTimeKey("activeTimeTz"));
    }
}

/*
 * Pins MovingAverageKey's equality and ordering. Keys built from equal settings are equal and hash
 * alike, so a HashMap finds a study by a freshly built key. Sorting uses the keys' natural order.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jclient.PriceType;

/** The key a moving-average study is kept under: equal settings find the same study, and keys sort by their settings. */
class MovingAverageKeyTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L;

    @Test
    void equalSettingsFindTheSameStudy() {
        Map<MovingAverageKey, String> studies = new HashMap<>();
        studies.put(new MovingAverageKey(PriceType.MOVING_AVG, 20, DAY, false), "20d");
        studies.put(new MovingAverageKey(PriceType.MOVING_AVG, 20, DAY, true), "20d outside RTH");
        // DAY << 32 differs from DAY only in the long's upper 32 bits; the map ending with three
        // entries shows it still counts as a different setting.
        studies.put(new MovingAverageKey(PriceType.MOVING_AVG, 20, DAY << 32, false), "long unit");
        assertEquals(3, studies.size());
        assertEquals("20d", studies.get(new MovingAverageKey(PriceType.MOVING_AVG, 20, DAY, false)));
        assertEquals("20d outside RTH", studies.get(new MovingAverageKey(PriceType.MOVING_AVG, 20, DAY, true)));
        assertNull(studies.get(new MovingAverageKey(PriceType.MOVING_AVG, 50, DAY, false)));
        // The no-argument constructor leaves the price type null, and equals and hashCode must
        // cope with that.
        assertEquals(new MovingAverageKey(), new MovingAverageKey()); // a null price type is allowed
        assertEquals(new MovingAverageKey().hashCode(), new MovingAverageKey().hashCode());
    }

    @Test
    void keysSortByUnitsThenUnitLengthThenOutsideHoursLast() {
        MovingAverageKey tenDays = new MovingAverageKey(PriceType.MOVING_AVG, 10, DAY, false);
        MovingAverageKey twentyDays = new MovingAverageKey(PriceType.MOVING_AVG, 20, DAY, false);
        MovingAverageKey twentyDaysOutside = new MovingAverageKey(PriceType.MOVING_AVG, 20, DAY, true);
        MovingAverageKey twentyWeeks = new MovingAverageKey(PriceType.MOVING_AVG, 20, 7 * DAY, false);
        List<MovingAverageKey> keys = new ArrayList<>(List.of(twentyWeeks, twentyDaysOutside, tenDays, twentyDays));
        // A null comparator makes List.sort use the keys' compareTo.
        keys.sort(null);
        // Trace: 10 units sort before 20; among the 20-unit keys, one-day units come before the
        // seven-day unit; at equal count and unit, outside hours false comes first.
        assertEquals(List.of(tenDays, twentyDays, twentyDaysOutside, twentyWeeks), keys);
        assertEquals(0, twentyDays.compareTo(new MovingAverageKey(PriceType.MOVING_AVG, 20, DAY, false)));
    }
}

/*
 * A helper builds a StrikeSelectionSetting from a type and two bounds. The cases use it to check
 * updateFrom's change flag one field at a time, the fallback in ensureStrikeType, and when equals
 * and hashCode look at the bounds. The cache case fills StrikeCacheMap and ExchangeCacheMap with
 * ten entries each, touches entry 1, adds an eleventh, and reads back the key order.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.StrikeSelectionSetting.StrikeType;

/** The strike settings a volatility chart saves per contract: copied settings, their equality, and the caches that keep the ten used last. */
class StrikeSettingCacheTest {

    private static StrikeSelectionSetting setting(StrikeType type, double from, double to) {
        StrikeSelectionSetting s = new StrikeSelectionSetting();
        s.setStrikeType(type);
        s.setFrom(from);
        s.setTo(to);
        return s;
    }

    @Test
    void aCopyTakesTypeAndBoundsAndReportsWhetherAnythingChanged() {
        StrikeSelectionSetting source = setting(StrikeType.RANGE, 90, 110);
        StrikeSelectionSetting copy = new StrikeSelectionSetting();
        // A fresh setting differs from the source, so the first copy reports true; the second copy
        // finds nothing left to change and reports false.
        assertTrue(copy.updateFrom(source));
        assertEquals(StrikeType.RANGE, copy.getStrikeType());
        assertEquals(90, copy.getFrom());
        assertEquals(110, copy.getTo());
        assertFalse(copy.updateFrom(source));
        assertTrue(copy.updateFrom(setting(StrikeType.RANGE, 90, 120))); // the top alone differs
        assertEquals(120, copy.getTo());
        assertTrue(copy.updateFrom(setting(StrikeType.THREE_SIGMA, 90, 120))); // the type alone differs
        assertEquals(StrikeType.THREE_SIGMA, copy.getStrikeType());

        // ensureStrikeType sets THREE_SIGMA only when the type is null.
        StrikeSelectionSetting unset = new StrikeSelectionSetting();
        unset.setStrikeType(null);
        unset.ensureStrikeType();
        assertEquals(StrikeType.THREE_SIGMA, unset.getStrikeType());
        StrikeSelectionSetting range = setting(StrikeType.RANGE, 1, 2);
        range.ensureStrikeType();
        assertEquals(StrikeType.RANGE, range.getStrikeType()); // a chosen type is kept
    }

    @Test
    void boundsCountForEqualityOnlyInARange() {
        // Under THREE_SIGMA the bounds are ignored by equals and hashCode, so 1..2 and 5..9
        // compare equal. Under RANGE, a change to either bound or to the type makes the settings
        // unequal, and a setting is never equal to a String.
        assertEquals(setting(StrikeType.THREE_SIGMA, 1, 2), setting(StrikeType.THREE_SIGMA, 5, 9));
        assertEquals(setting(StrikeType.THREE_SIGMA, 1, 2).hashCode(), setting(StrikeType.THREE_SIGMA, 5, 9).hashCode());
        assertEquals(setting(StrikeType.RANGE, 90, 110), setting(StrikeType.RANGE, 90, 110));
        assertNotEquals(setting(StrikeType.RANGE, 90, 110), setting(StrikeType.RANGE, 90, 111));
        assertNotEquals(setting(StrikeType.RANGE, 90, 110), setting(StrikeType.RANGE, 91, 110));
        assertNotEquals(setting(StrikeType.RANGE, 90, 110), setting(StrikeType.THREE_SIGMA, 90, 110));
        assertNotEquals(setting(StrikeType.RANGE, 90, 110), "RANGE");
    }

    @Test
    void theCachesKeepTheTenContractsUsedLast() {
        StrikeCacheMap strikes = new StrikeCacheMap();
        ExchangeCacheMap exchanges = new ExchangeCacheMap();
        // Keys 1 to 10 fill each cache to ten entries.
        for (int conid = 1; conid <= 10; conid++) {
            strikes.put(conid, setting(StrikeType.RANGE, conid, conid + 1));
            exchanges.put(conid, new ExchangeSelectionSetting());
        }
        assertEquals(10, strikes.size());
        assertEquals(10, exchanges.size());
        // A get counts as use, so key 1 moves to the end of the access order.
        strikes.get(1); // used again: no longer the eldest
        exchanges.get(1);
        // The eleventh entry evicts the eldest entry, which is now key 2 because key 1 was
        // touched. That leaves the order 3 through 10, then 1, then 11.
        strikes.put(11, setting(StrikeType.THREE_SIGMA, 0, 0));
        exchanges.put(11, new ExchangeSelectionSetting());
        assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 1, 11), new ArrayList<>(strikes.keySet()));
        assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 1, 11), new ArrayList<>(exchanges.keySet()));
        // The entry kept for key 1 is still the one stored in the loop, with a from bound of 1.
        assertEquals(1, strikes.get(1).getFrom());
    }
}

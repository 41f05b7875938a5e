/*
 * Tests the key cached chart data is stored under. Two graph settings built alike must give keys
 * that are equal, hash alike, compare as 0 and print starting with conid and exchange. Changing
 * the bar size gives a different key, and so does asking for the bar key.
 */
package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import solleza.settings.Bars;

/** The key cached chart data is kept under: alike graph settings share it, a changed bar size or bar does not. */
class SettingsCacheKeyTest {

    private static TwsGraphSettings graph() {
        // Every call builds the same conid, exchange and BAR_L step, so two calls must give
        // matching keys.
        TwsGraphSettings settings = TwsGraphSettings.forContract(new Contract2(265598, "XYZ", ColumnFilter.STOCK, "SMART", "USD"));
        settings.setStep(Bars.BAR_L);
        return settings;
    }

    @Test
    void graphsOfTheSameDataShareTheKeyAndItsHash() {
        SettingsCacheKey first = graph().getCacheKey();
        SettingsCacheKey second = graph().getCacheKey();
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertEquals(0, first.compareTo(second));
        // The key's text starts with conid then exchange, each followed by a colon, here
        // "265598:SMART:".
        assertTrue(first.toString().startsWith("265598:SMART:"));
    }

    @Test
    void anotherBarSizeOrABarKeyGivesAnotherKey() {
        TwsGraphSettings settings = graph();
        SettingsCacheKey key = settings.getCacheKey();
        // A bar key taken with null still differs from the plain cache key.
        assertNotEquals(key, settings.getBarCacheKey(null));
        settings.setStep(Bars.BAR_M);
        assertNotEquals(key, settings.getCacheKey());
        // compareTo returns 1 for null, so a key orders after null and does not throw.
        assertEquals(1, key.compareTo(null));
    }
}

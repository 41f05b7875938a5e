package feature.optionseries.preset;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Option series presets kept per conid: the cache holds the 100 most recently used, and a preset keeps its strikes and classes. */
class PresetFilterSettingsCacheTest {

    private final OptionSeriesPresetFilterSettingsCache cache = new OptionSeriesPresetFilterSettingsCache();

    private static OptionSeriesPresetFilterSettings preset(int conid) {
        OptionSeriesPresetFilterSettings s = new OptionSeriesPresetFilterSettings();
        s.setConid(conid);
        return s;
    }

    private void putRange(int from, int to) {
        for (int conid = from; conid <= to; conid++) {
            cache.put(conid, preset(conid));
        }
    }

    @Test
    void hundredAndFirstConidEvictsTheOldest() {
        putRange(1, 101);
        assertEquals(100, cache.getMap().size());
        assertNull(cache.get(1));
        assertEquals(2, cache.get(2).getConid());
    }

    @Test
    void readingOrRewritingAConidKeepsIt() {
        putRange(1, 100);
        cache.get(1);
        cache.put(2, preset(2));
        putRange(101, 102);
        assertEquals(1, cache.get(1).getConid());
        assertEquals(2, cache.get(2).getConid());
        assertNull(cache.get(3));
        assertNull(cache.get(4));
    }

    @Test
    void missDoesNotTakeASlot() {
        assertNull(cache.get(999));
        putRange(1, 100);
        assertEquals(100, cache.getMap().size());
        assertTrue(cache.getMap().containsKey(1));
        assertFalse(cache.getMap().containsKey(999));
    }

    @Test
    void presetKeepsStrikesAndClassesAndCopiesShareThem() {
        OptionSeriesPresetFilterSettings s = preset(7);
        s.setMultiSelectStrikes(new Double[] {100.0, 105.5});
        s.setMultiSelectTradingClasses(new String[] {"SPX", "SPXW"});
        cache.put(7, s);
        OptionSeriesPresetFilterSettings copy = cache.get(7).copy();
        assertArrayEquals(new Double[] {100.0, 105.5}, copy.getMultiSelectStrikes());
        assertArrayEquals(new String[] {"SPX", "SPXW"}, copy.getMultiSelectTradingClasses());
        assertSame(s, cache.get(7));
        s.setMultiSelectStrikes(new Double[0]);
        assertNull(s.getMultiSelectStrikes()); // empty is stored as none
    }
}

package feature.optionseries.preset;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.optionseries.OptionSeriesFilterSettings;

/** A view's filter and a stored preset are compared and copied field by field; empty picks are kept as none. */
class CopyablePresetSettingsTest {

    private static OptionSeriesFilterSettings filter(String tradingClass, Double[] strikes, String[] classes) {
        OptionSeriesFilterSettings f = new OptionSeriesFilterSettings(4, 265598);
        f.setTradingClass(tradingClass);
        f.setMultiSelectStrikes(strikes);
        f.setMultiSelectTradingClasses(classes);
        return f;
    }

    @Test
    void presetTakesTheViewsFilterAndThenMatchesIt() {
        OptionSeriesFilterSettings view = filter("AAPL", new Double[] {150.0, 155.0}, new String[] {"AAPL", "AAPL7"});
        OptionSeriesPresetFilterSettings preset = new OptionSeriesPresetFilterSettings();
        assertTrue(view.equalsSettings(preset), "differs before the copy");

        assertSame(preset, preset.copyFrom(view));
        assertEquals(265598, preset.getConid());
        assertEquals("AAPL", preset.getTradingClass());
        assertArrayEquals(new Double[] {150.0, 155.0}, preset.getMultiSelectStrikes());
        assertArrayEquals(new String[] {"AAPL", "AAPL7"}, preset.getMultiSelectTradingClasses());
        assertFalse(view.equalsSettings(preset), "same settings after the copy");
    }

    @Test
    void eachFieldCountsAsAChange() {
        OptionSeriesFilterSettings base = filter("AAPL", new Double[] {150.0}, new String[] {"AAPL"});
        assertFalse(base.equalsSettings(filter("AAPL", new Double[] {150.0}, new String[] {"AAPL"})));
        assertTrue(base.equalsSettings(filter("AAPL7", new Double[] {150.0}, new String[] {"AAPL"})));
        assertTrue(base.equalsSettings(filter("AAPL", new Double[] {155.0}, new String[] {"AAPL"})));
        assertTrue(base.equalsSettings(filter("AAPL", new Double[] {150.0}, new String[] {"AAPL7"})));
    }

    @Test
    void emptyPicksAreNoneAndAnInvalidConidIsNotCopied() {
        OptionSeriesFilterSettings empty = filter("AAPL", new Double[0], new String[0]);
        assertNull(empty.getMultiSelectStrikes());
        assertNull(empty.getMultiSelectTradingClasses());
        assertFalse(empty.equalsSettings(filter("AAPL", null, null)), "no picks on either side");

        OptionSeriesFilterSettings target = new OptionSeriesFilterSettings(1, 8314);
        target.copyFrom(new OptionSeriesFilterSettings(1, Integer.MAX_VALUE));
        assertEquals(8314, target.getConid());
    }
}

/*
 * Checks copy rules for date formats. A copied DateFormats has entries of its own, and one entry
 * stores a copy of the first format it is given, then updates that stored object in place and
 * reports true only when the new format differs.
 */
package feature.formatter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** One type's entry in the user's date formats: its own format, changed only when different, copied apart. */
class DateFormatTypeSettingTest {

    /**
     * Only the date order varies between settings; year and month style are fixed.
     */
    private static DateFormatSetting setting(DateOrder order) {
        return new DateFormatSetting(order, YearStyle.FOUR_DIGITS, MonthStyle.NUMBER);
    }

    @Test
    void copiedFormatsDoNotShareTheEntryFormat() {
        DateFormats formats = new DateFormats();
        formats.setSetting(DateFormatType.DEFAULT, setting(DateOrder.DAY_MONTH_YEAR));
        // The copy is changed after copying, so matching orders on both sides would mean the two
        // share the entry.
        DateFormats copy = formats.copy();

        copy.setSetting(DateFormatType.DEFAULT, setting(DateOrder.YEAR_MONTH_DAY));

        assertEquals(DateOrder.DAY_MONTH_YEAR, formats.getFormat(DateFormatType.DEFAULT).getDateOrder());
        assertEquals(DateOrder.YEAR_MONTH_DAY, copy.getFormat(DateFormatType.DEFAULT).getDateOrder());
    }

    @Test
    void formatIsStoredAsCopyAndReportsOnlyRealChanges() {
        DateFormatTypeSetting entry = new DateFormatTypeSetting(true, null);
        DateFormatSetting given = setting(DateOrder.MONTH_DAY_YEAR);

        // Null over an empty entry is no change and leaves it empty.
        assertFalse(entry.setFormatIfChanged(null));
        assertNull(entry.getFormat());
        assertTrue(entry.setFormatIfChanged(given));
        // A different object with equal content: the caller's setting is copied, not kept.
        assertNotSame(given, entry.getFormat());
        assertEquals(given, entry.getFormat());

        DateFormatSetting held = entry.getFormat();
        // An equal setting reports no change; a different order reports one.
        assertFalse(entry.setFormatIfChanged(setting(DateOrder.MONTH_DAY_YEAR)));
        assertTrue(entry.setFormatIfChanged(setting(DateOrder.YEAR_MONTH_DAY)));
        assertSame(held, entry.getFormat(), "later changes update the stored format in place");
        assertEquals(DateOrder.YEAR_MONTH_DAY, held.getDateOrder());
        // The caller's first setting is untouched by the later in-place update.
        assertEquals(DateOrder.MONTH_DAY_YEAR, given.getDateOrder());
    }
}

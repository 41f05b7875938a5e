/*
 * Checks how DateFormats resolves a type's format. A type without its own setting uses its
 * parent's, trimmed to the fields and options that type allows; once given its own, the month
 * style and options it does not allow fall back, while the rest is kept.
 */
package feature.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/** The user's date formats: a type follows its parent until given its own, within what it allows. */
class DateFormatsTest {

    @Test
    void typesFollowTheirParentUntilGivenTheirOwn() {
        DateFormats formats = new DateFormats();
        // Every type gets an entry first; resetting the column type then makes it follow its
        // parent again.
        formats.ensureAllTypes();
        formats.resetSetting(DateFormatType.LAST_TRADING_DAY_COLUMN);
        // The parent gets every option, time included, to show which ones the column drops.
        formats.setSetting(DateFormatType.LAST_TRADING_DAY, new DateFormatSetting(DateOrder.DAY_MONTH_YEAR,
                YearStyle.FOUR_DIGITS, MonthStyle.FULL_NAME, EnumSet.allOf(DateFormatOption.class)));

        assertFalse(formats.isUnique(DateFormatType.LAST_TRADING_DAY_COLUMN));
        DateFormatSetting inherited = formats.getFormat(DateFormatType.LAST_TRADING_DAY_COLUMN);
        // A full date shows weekday, day, month name and four-digit year, but no time, because the
        // column does not allow it.
        assertEquals("Mon 14 December 2026", inherited.format("20261214"), "the parent's format, without the time it doesn't allow");
        // A six-digit value is read as year and month only, and text that is not a date comes back
        // unchanged.
        assertEquals("December 2026", inherited.format("202612"));
        assertEquals("n/a", inherited.format("n/a"));

        // The column's own setting asks for a two-digit year, the full month name and hour-minute.
        formats.setSetting(DateFormatType.LAST_TRADING_DAY_COLUMN, new DateFormatSetting(DateOrder.DAY_MONTH_YEAR,
                YearStyle.TWO_DIGITS, MonthStyle.FULL_NAME, EnumSet.of(DateFormatOption.INCLUDE_HOUR_MINUTE)));
        DateFormatSetting own = formats.getFormat(DateFormatType.LAST_TRADING_DAY_COLUMN);
        // The result keeps day-month-year order and the two-digit year, but shows the month as a
        // number and drops the time.
        assertEquals("14 12 26", own.format("20261214"), "the month style and options the column doesn't allow fall back");
    }

    @Test
    void typesCreatedForAllFollowALaterChangeOfTheRoot() {
        DateFormats formats = new DateFormats();
        formats.ensureAllTypes();
        // The root changes after ensureAllTypes, so the entries it created must still follow the
        // root rather than hold a copy.
        formats.setSetting(DateFormatType.DEFAULT, new DateFormatSetting(DateOrder.YEAR_MONTH_DAY,
                YearStyle.FOUR_DIGITS, MonthStyle.NUMBER));

        assertFalse(formats.isUnique(DateFormatType.CONTRACT_DESCRIPTION));
        // Year-month-day with numeric month and four-digit year prints the parts separated by
        // spaces.
        assertEquals("2026 12 14", formats.getFormat(DateFormatType.CONTRACT_DESCRIPTION).format("20261214"));
    }
}

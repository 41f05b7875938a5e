/*
 * Pins the text that DateComboBox.formatDate gives for a day under a chosen default locale. text()
 * builds a calendar in the display zone and formats it. Each test sets the JVM-wide default
 * locale, and restoreLocale puts the saved one back afterwards. Dates in the year captured at
 * construction omit the year, while dates in any other year gain it.
 */
package feature.volatilitylab.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import twslaunch.jutils.TimeZoneUtils;

/** The date text of the volatility lab's date picker: month, day with its ordinal, and the year only when it is not this year. */
class DateComboBoxFormatTest {

    /**
     * Taken when the instance is created, before any test changes the default.
     */
    private final Locale saved = Locale.getDefault();
    /**
     * The current year, taken once; dates in this year show no year.
     */
    private final int thisYear = Calendar.getInstance().get(Calendar.YEAR);

    @AfterEach
    void restoreLocale() { Locale.setDefault(saved); }

    /**
     * clear() wipes every field so that only the given ones count. Noon keeps the instant away
     * from midnight, so the day cannot shift. month is a zero-based Calendar constant.
     */
    private static String text(int year, int month, int day) {
        Calendar c = new GregorianCalendar(TimeZoneUtils.DISPLAY_ZONE);
        c.clear();
        c.set(year, month, day, 12, 0);
        return DateComboBox.formatDate(c);
    }

    @Test
    void dayGetsItsEnglishOrdinal() {
        Locale.setDefault(Locale.US);
        assertEquals("Jan 1st", text(thisYear, Calendar.JANUARY, 1));
        assertEquals("Jan 2nd", text(thisYear, Calendar.JANUARY, 2));
        assertEquals("Jan 3rd", text(thisYear, Calendar.JANUARY, 3));
        assertEquals("Jan 4th", text(thisYear, Calendar.JANUARY, 4));
        // Teens take "th" (11th, 13th), although they end in 1 or 3.
        assertEquals("Jan 11th", text(thisYear, Calendar.JANUARY, 11));
        assertEquals("Jan 13th", text(thisYear, Calendar.JANUARY, 13));
        // Past the teens, the last digit picks the suffix again: 21st, 22nd, 23rd.
        assertEquals("Jan 21st", text(thisYear, Calendar.JANUARY, 21));
        assertEquals("Jan 22nd", text(thisYear, Calendar.JANUARY, 22));
        assertEquals("Jan 23rd", text(thisYear, Calendar.JANUARY, 23));
        assertEquals("Mar 31st", text(thisYear, Calendar.MARCH, 31));
    }

    @Test
    void anotherYearIsAppendedAsItsLastTwoDigitsUnpadded() {
        Locale.setDefault(Locale.US);
        // 2005 is not this year, so 2005 % 100 = 5 is appended without a leading zero.
        assertEquals("Dec 25th 5", text(2005, Calendar.DECEMBER, 25));
        assertEquals("Jun 20th " + (thisYear + 1) % 100, text(thisYear + 1, Calendar.JUNE, 20));
    }

    @Test
    void otherLanguagesShowTheBareDay() {
        Locale.setDefault(Locale.GERMANY);
        // Under German the day carries no ordinal, so the text ends in " 2".
        String day = text(thisYear, Calendar.JANUARY, 2);
        assertTrue(day.endsWith(" 2"), day);
    }
}

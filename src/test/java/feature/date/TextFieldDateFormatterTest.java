/*
 * Checks that a date field formats and parses in the time zone of the calendar last passed to
 * setCalendar, and that a null zone on its formatter is ignored. Results are gathered into an
 * array on the event thread and asserted once invokeAndWait returns.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** A date field shows its value, and reads typed text, in the zone of the calendar it was given. */
class TextFieldDateFormatterTest {

    private static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");
    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");

    /**
     * Builds a calendar in the given zone from a one-based month, with seconds and milliseconds at
     * zero. clear() drops the fields of the current time so only the given ones count; month 3
     * becomes Calendar month 2.
     */
    private static Calendar at(TimeZone zone, int y, int m, int d, int hh, int mm) {
        Calendar c = Calendar.getInstance(zone);
        c.clear();
        c.set(y, m - 1, d, hh, mm);
        return c;
    }

    @Test
    void switchingTheZoneMovesShownAndTypedTimesToTheNewZone() throws Exception {
        Object[] out = new Object[4];
        SwingUtilities.invokeAndWait(() -> {
            DateField2 field = new DateField2(Tags.GOOD_TILL_DATE, null, "yyyyMMdd HH:mm");
            field.setCalendar(at(TOKYO, 2026, 3, 4, 10, 30));
            out[0] = field.getText();
            // Both calendars hold the same wall-clock time in different zones, so the two texts
            // match even though the instants differ.
            field.setCalendar(at(NEW_YORK, 2026, 3, 4, 10, 30));
            out[1] = field.getText();
            field.setText("20260105 14:45");
            // Typed text is read in New York, the zone set last, so it must equal the same wall
            // time built in that zone.
            out[2] = field.parseDate().getTimeInMillis();
            out[3] = field.getFormatter().getTimeZone();
        });
        assertEquals("20260304 10:30", out[0]);
        assertEquals("20260304 10:30", out[1]);
        assertEquals(at(NEW_YORK, 2026, 1, 5, 14, 45).getTimeInMillis(), out[2]);
        assertEquals(NEW_YORK, out[3]);
    }

    @Test
    void aTimeOnlyFieldReadsTypedTimeOnTodaysDateInItsZoneAndIgnoresANullZone() throws Exception {
        Object[] out = new Object[3];
        SwingUtilities.invokeAndWait(() -> {
            DateField2 field = new DateField2(Tags.GOOD_TILL_DATE, null, "HH:mm");
            field.setCalendar(at(TOKYO, 2026, 3, 4, 10, 30));
            out[0] = field.getText();
            field.getFormatter().setTimeZone(null); // keeps Tokyo
            field.setText("09:15");
            out[1] = field.parseDate().getTimeInMillis();
            out[2] = field.getFormatter().getTimeZone();
        });
        assertEquals("10:30", out[0]);
        Calendar today = Calendar.getInstance(); // the day stamp is the local date
        // Expected instant: 09:15 Tokyo time, with year, month and day taken from the local
        // calendar.
        Calendar expected = at(TOKYO, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 9, 15);
        assertEquals(expected.getTimeInMillis(), out[1]);
        assertEquals(TOKYO, out[2]);
    }
}

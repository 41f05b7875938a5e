/*
 * Covers the alert wizard's DateTimePanel. Text with only a time means today at that time, and
 * leading blanks are ignored. A date with a single-digit hour and trailing blank is completed with
 * zero seconds. setDate updates both the panel's text and its TimeOfDayField child. The expected
 * instants are built on the test thread after the panel work finishes.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** The date and time editor of the alert wizard: partial time input is completed, the time part follows the date. */
class DateTimePanelTest {

    @Test
    void shortTimeInputMeansTodayAtThatTime() throws Exception {
        long[] out = new long[2];
        SwingUtilities.invokeAndWait(() -> {
            DateTimePanel panel = new DateTimePanel();
            // No date and no seconds, and an hour without a leading zero.
            panel.setText("9:30");
            panel.applyTextToDate();
            out[0] = panel.getDate().getTimeInMillis();
            // A single-digit hour and a trailing blank still read as 7:05:00 on 5 January 2026.
            panel.setText("20260105 7:05 ");
            panel.applyTextToDate();
            out[1] = panel.getDate().getTimeInMillis();
        });
        // The expected value starts from now and overwrites the time fields, keeping today's date.
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 30);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        assertEquals(today.getTimeInMillis(), out[0]);
        Calendar jan5 = Calendar.getInstance(TimeZone.getDefault());
        jan5.clear();
        jan5.set(2026, Calendar.JANUARY, 5, 7, 5, 0);
        assertEquals(jan5.getTimeInMillis(), out[1]);
    }

    @Test
    void leadingBlanksBeforeAShortTimeAreIgnored() throws Exception {
        long[] out = new long[1];
        SwingUtilities.invokeAndWait(() -> {
            DateTimePanel panel = new DateTimePanel();
            panel.setText("  9:30");
            panel.applyTextToDate();
            out[0] = panel.getDate().getTimeInMillis();
        });
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 30);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        assertEquals(today.getTimeInMillis(), out[0]);
    }

    @Test
    void settingTheDateUpdatesTheTimeField() throws Exception {
        Object[] out = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            DateTimePanel panel = new DateTimePanel();
            CalendarDate date = new CalendarDate();
            date.setTimeZone(TimeZone.getDefault());
            date.set(2026, Calendar.MARCH, 2, 15, 45, 10);
            panel.setDate(date);
            out[0] = panel.getText();
            // The time field is taken as the panel's child at index 2; any other component there
            // fails the cast.
            TimeOfDayField time = (TimeOfDayField) panel.getComponent(2);
            out[1] = time.getDateValue().get(Calendar.HOUR_OF_DAY) + ":" + time.getDateValue().get(Calendar.MINUTE);
        });
        assertEquals("20260302 15:45:10", out[0]);
        // Only hour and minute are read back, so the 10 seconds do not appear.
        assertEquals("15:45", out[1]);
    }
}

/*
 * Checks the formatter of a DateField2 with pattern yyyyMMdd HH:mm:ss. Text that lacks the seconds
 * parses as whole minutes, trailing text is refused with a ParseException at its offset, and
 * formatting gives back the full pattern. Fields are built and used on the event thread, and the
 * results leave through an array to be asserted on the test thread.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** Reading and showing a date field's text: a missing seconds field is read as zero and extra text is refused. */
class BaseDateFormatterTest {

    /**
     * Builds the expected instant in the default time zone; clear zeroes the milliseconds, and the
     * month argument is 1-based, hence m - 1 for Calendar.
     */
    private static long at(int y, int m, int d, int hh, int mm, int ss) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.clear();
        c.set(y, m - 1, d, hh, mm, ss);
        return c.getTimeInMillis();
    }

    @Test
    void textWithoutSecondsIsReadAsWholeMinutes() throws Exception {
        Object[] out = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            DateField2 field = new DateField2(Tags.GOOD_TILL_DATE, Calendar.getInstance(), "yyyyMMdd HH:mm:ss");
            try {
                out[0] = ((Date) field.getFormatter().parseObject("20260105 14:30")).getTime();
            } catch (ParseException e) {
                // Storing the exception makes a parse failure show up as an assertEquals mismatch
                // instead of being lost on the event thread.
                out[0] = e;
            }
        });
        assertEquals(at(2026, 1, 5, 14, 30, 0), out[0]);
    }

    @Test
    void extraTextIsRefusedAtItsPosition() throws Exception {
        Object[] out = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            DateField2 field = new DateField2(Tags.GOOD_TILL_DATE, Calendar.getInstance(), "yyyyMMdd HH:mm:ss");
            try {
                out[0] = field.getFormatter().parseObject("20260105 14:30:15 X");
            } catch (ParseException e) {
                // "20260105 14:30:15" fills offsets 0 to 16 and the space is at 17, so an offset
                // of 18 points at the "X".
                out[0] = e.getErrorOffset();
            }
            out[1] = field.getFormatter().format(new Date(at(2026, 1, 5, 14, 30, 15)));
        });
        assertEquals(18, out[0]);
        assertEquals("20260105 14:30:15", out[1]);
    }
}

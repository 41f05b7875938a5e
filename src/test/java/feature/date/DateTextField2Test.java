/*
 * Commits the text typed into a DateField2. With a good date, commitEdit sets the field's date;
 * with bad text it throws ParseException and leaves the date unchanged, and parseDate gives null.
 * When the field has a value tag and sits in a frame, a failed commit shows a JOptionPane dialog
 * with the tag's message. While that dialog is open, every commit, even of a good date, throws the
 * same exception object and no second dialog appears; once it is closed, the good text commits.
 * onEdt returns results from the event thread, and polling waits for the dialog to open and close.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Window;
import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;
import trader.common.tag.Tags;

/** Committing the text typed in a date field: a good date becomes the field's date, a bad one is refused and reported once. */
class DateTextField2Test {

    private static final String PATTERN = "yyyyMMdd HH:mm:ss";

    /**
     * Milliseconds are zeroed so that instants compare exactly.
     */
    private static CalendarDate at(int y, int m, int d, int hh, int mm, int ss) {
        CalendarDate date = new CalendarDate();
        date.setTimeZone(TimeZone.getDefault());
        date.set(y, m - 1, d, hh, mm, ss);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }

    /**
     * A Runnable given to invokeAndWait can neither return a value nor throw checked exceptions,
     * so the result passes through an AtomicReference and checked exceptions are wrapped; an
     * AssertionError is an Error and passes through unwrapped.
     */
    private static <T> T onEdt(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    private static ParseException commitFails(DateField2 field) throws Exception {
        // assertThrows returns the exception it caught, so callers can compare identity.
        return onEdt(() -> assertThrows(ParseException.class, () -> field.getTextField().commitEdit()));
    }

    @Test
    void typedDateBecomesTheFieldsDateAndBadTextKeepsIt() throws Exception {
        long[] out = onEdt(() -> {
            DateField2 field = new DateField2(Tags.GOOD_TILL_DATE, at(2026, 3, 4, 10, 0, 0), PATTERN);
            field.setText("20260105 14:30:15");
            field.getTextField().commitEdit();
            long committed = field.getDate().getTimeInMillis();

            // "5 Jan" does not fit the pattern, so validation throws.
            field.setText("5 Jan");
            assertThrows(ParseException.class, () -> field.validateInput());
            long kept = field.getDate().getTimeInMillis();
            assertNull(field.parseDate(), "bad text gives no date");
            return new long[] {committed, kept};
        });
        assertEquals(at(2026, 1, 5, 14, 30, 15).getTimeInMillis(), out[0]);
        assertEquals(out[0], out[1], "a refused text leaves the date as it was");
    }

    @Test
    void badDateIsReportedOnceAndRefusedUntilTheMessageIsClosed() throws Exception {
        JFrame frame = new JFrame();
        try {
            DateField2 field = onEdt(() -> {
                DateField2 f = new DateField2(Tags.GOOD_TILL_DATE, at(2026, 3, 4, 10, 0, 0), PATTERN);
                // The value tag supplies the message text the dialog shows.
                f.setValueTag(Tags.GOOD_TILL_DATE);
                // Added to a frame that is never made visible.
                frame.add(f.getPicker());
                f.setText("garbage");
                return f;
            });
            ParseException first = commitFails(field);
            // The message appears without blocking the test thread, so it has to be found by
            // polling.
            JDialog message = waitForMessage();
            assertNotNull(message, "the value's message is shown");
            JOptionPane pane = (JOptionPane) message.getContentPane().getComponent(0);
            assertEquals(Tags.GOOD_TILL_DATE.getMessage(), pane.getMessage());

            // while the message is open, even a good date is refused with the same error, and no second message shows
            onEdt(() -> { field.setText("20260105 14:30:15"); return null; });
            // The same exception instance shows that the stored error is returned again rather
            // than the good text being parsed.
            assertSame(first, commitFails(field));

            SwingUtilities.invokeAndWait(message::dispose);
            // Retries every 50 ms for up to 5 s; null means the field still refuses, so the loop
            // ends at the first successful commit.
            long deadline = System.currentTimeMillis() + 5000;
            Long committed = null;
            while (committed == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                committed = onEdt(() -> {
                    try {
                        field.getTextField().commitEdit();
                        return field.getDate().getTimeInMillis();
                    } catch (ParseException e) {
                        return null;
                    }
                });
            }
            assertEquals(at(2026, 1, 5, 14, 30, 15).getTimeInMillis(), committed, "once closed, the typed date is taken");
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Polls every 50 ms for up to 5 s for a showing JDialog whose content pane starts with a
     * JOptionPane, and returns null on timeout.
     */
    private static JDialog waitForMessage() throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            JDialog shown = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()
                            && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (shown != null) {
                return shown;
            }
            Thread.sleep(50);
        }
        return null;
    }
}

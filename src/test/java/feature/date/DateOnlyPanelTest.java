package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** A date field that also takes a bare date: "yyyyMMdd" alone is kept and shown as a date, with no time. */
class DateOnlyPanelTest {

    @Test
    void aBareDateIsTakenAndShownWithoutTime() throws Exception {
        Object[] out = new Object[4];
        SwingUtilities.invokeAndWait(() -> {
            DateOnlyPanel panel = new DateOnlyPanel();
            panel.setText("20260105");
            panel.applyTextToDate();
            out[0] = panel.getText();
            out[1] = panel.getDate().getTimeInMillis();
            try {
                out[2] = panel.parseDateString();
                out[3] = panel.getValue().get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                fail(e);
            }
        });
        Calendar jan5 = Calendar.getInstance(TimeZone.getDefault());
        jan5.clear();
        jan5.set(2026, Calendar.JANUARY, 5);
        assertEquals("20260105", out[0]);
        assertEquals(jan5.getTimeInMillis(), out[1]);
        assertEquals("20260105", out[2]);
        assertEquals(5, out[3]);
    }

    @Test
    void textWithATimeKeepsItAndBadTextIsRefusedAtOffsetZero() throws Exception {
        Object[] out = new Object[3];
        SwingUtilities.invokeAndWait(() -> {
            DateOnlyPanel panel = new DateOnlyPanel();
            panel.setText("20260105 07:05:00");
            panel.applyTextToDate();
            out[0] = panel.getText();
            try {
                out[1] = panel.getTimeString();
            } catch (ParseException e) {
                fail(e);
            }
            panel.setText("2026x");
            out[2] = assertThrows(ParseException.class, panel::getValue).getErrorOffset();
        });
        assertEquals("20260105 07:05:00", out[0]);
        assertEquals("07:05:00", out[1]);
        assertEquals(0, out[2]);
    }
}

/*
 * Exercises CalendarPanel's month grid of day buttons, which starts on the Sunday before the first
 * and labels and enables only the current month's days. The selected date changes through clicks
 * passed to ButtonClickAdapter, through the month box, and through arrow keys passed to the
 * ArrowKeyAdapter of the selected button. The shown helper reads the panel's date back as
 * year-month-day with a 1-based month. Every case runs on the event thread.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The month calendar of a date field: six weeks of day buttons from the Sunday before the first, picked by click, month box or arrow keys. */
class CalendarPanelTest {

    private static CalendarPanel panel(int year, int month, int day) {
        // The month is given 1-based and converted to Calendar's 0-based month.
        return new CalendarPanel(new GregorianCalendar(year, month - 1, day, 12, 0));
    }

    private static JButton day(CalendarPanel p, int index) {
        return CalendarPanel.getDayButtons(p)[index];
    }

    private static String shown(CalendarPanel p) {
        Calendar c = p.getDate();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calls mouseClicked directly on the button's ButtonClickAdapter, so no visible window is
     * needed; other mouse listeners are skipped.
     */
    private static void click(JButton b) {
        for (MouseListener l : b.getMouseListeners()) {
            if (l instanceof ButtonClickAdapter) {
                l.mouseClicked(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            }
        }
    }

    /**
     * Each key goes to the currently selected button, the one holding the panel's date, through
     * its ArrowKeyAdapter.
     */
    private static void key(CalendarPanel p, int code) {
        JButton b = p.getSelectedButton();
        for (KeyListener l : b.getKeyListeners()) {
            if (l instanceof ArrowKeyAdapter) {
                l.keyPressed(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
            }
        }
    }

    @Test
    void theGridStartsOnTheSundayBeforeTheFirstAndShowsOnlyTheMonthsDays() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CalendarPanel p = panel(2024, 2, 15); // 1 February 2024 is a Thursday
            // With Sunday at index 0, Thursday 1 February sits at index 4, so index 3 is 31
            // January, blank and disabled.
            assertEquals("", day(p, 3).getText());
            assertFalse(day(p, 3).isEnabled(), "31 January");
            assertEquals("1", day(p, 4).getText());
            assertTrue(day(p, 4).isEnabled());
            // 29 February is at 4 + 28 = 32, so index 33 is 1 March.
            assertEquals("29", day(p, 32).getText());
            assertEquals("", day(p, 33).getText(), "1 March");
            // The 15th sits at 4 + 14 = 18.
            assertSame(day(p, 18), p.getSelectedButton());
            // The month box is 0-based, so index 1 is February.
            assertEquals(1, CalendarPanel.getMonthBox(p).getSelectedIndex());
            assertEquals(2024, CalendarPanel.getYearModel(p).getValue());
        });
    }

    @Test
    void clickingADayPicksIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CalendarPanel p = panel(2024, 2, 15);
            click(day(p, 24));
            assertEquals("2024-2-21", shown(p));
            assertSame(day(p, 24), p.getSelectedButton());
            // Index 0 holds a January day, which is disabled, so the click leaves the date at 21
            // February.
            click(day(p, 0));
            assertEquals("2024-2-21", shown(p), "a day of another month cannot be picked");
        });
    }

    @Test
    void anotherMonthKeepsTheDayOrItsLastDay() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CalendarPanel p = panel(2024, 3, 31);
            // Index 3 is April, which has no 31st, so the day becomes 30. Moving on to July keeps
            // 30 rather than returning to 31.
            CalendarPanel.getMonthBox(p).setSelectedIndex(3);
            assertEquals("2024-4-30", shown(p));
            CalendarPanel.getMonthBox(p).setSelectedIndex(6);
            assertEquals("2024-7-30", shown(p));
        });
    }

    @Test
    void arrowKeysMoveByADayOrAWeek() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CalendarPanel p = panel(2024, 2, 28);
            key(p, KeyEvent.VK_RIGHT);
            assertEquals("2024-2-29", shown(p));
            // From 29 February, down adds seven days; 2024 is a leap year, so the result is 7
            // March.
            key(p, KeyEvent.VK_DOWN);
            assertEquals("2024-3-7", shown(p));
            assertEquals(2, CalendarPanel.getMonthBox(p).getSelectedIndex(), "the grid follows into March");
            key(p, KeyEvent.VK_UP);
            // Up takes 7 March back to 29 February, and left then takes it to 28 February.
            key(p, KeyEvent.VK_LEFT);
            assertEquals("2024-2-28", shown(p));
        });
    }
}

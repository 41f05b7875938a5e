package veldaren.dayofweek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The day check boxes of the day filter, kept in step with the filter both ways. */
class DayOfWeekPanelTest {

    private final DayOfWeekFilter filter = new DayOfWeekFilter(false);

    @AfterEach
    void dispose() {
        filter.dispose();
    }

    private static Map<Integer, DayCheckBox> boxes(DayOfWeekPanel panel) {
        Map<Integer, DayCheckBox> boxes = new TreeMap<>();
        for (Component c : panel.getComponents()) {
            if (c instanceof DayCheckBox) {
                boxes.put(((DayCheckBox) c).getDay(), (DayCheckBox) c);
            }
        }
        return boxes;
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { }); // the panel follows the filter on the event thread
    }

    @Test
    void aBoxPerDayStartsAsTheFilterHasIt() {
        filter.setDaySelected(Calendar.TUESDAY, true);
        Map<Integer, DayCheckBox> boxes = boxes(new DayOfWeekPanel(filter));
        assertEquals(7, boxes.size());
        assertTrue(boxes.get(Calendar.TUESDAY).isSelected());
        assertFalse(boxes.get(Calendar.MONDAY).isSelected());
        assertFalse(boxes.get(Calendar.SUNDAY).isSelected());
    }

    @Test
    void clickingABoxSelectsItsDayInTheFilter() throws Exception {
        Map<Integer, DayCheckBox> boxes = boxes(new DayOfWeekPanel(filter));
        SwingUtilities.invokeAndWait(() -> boxes.get(Calendar.FRIDAY).doClick(0));
        assertTrue(filter.isDaySelected(Calendar.FRIDAY));
        assertFalse(filter.isDaySelected(Calendar.THURSDAY));
        SwingUtilities.invokeAndWait(() -> boxes.get(Calendar.FRIDAY).doClick(0));
        assertFalse(filter.isDaySelected(Calendar.FRIDAY));
    }

    @Test
    void filterChangesReachTheBoxesUntilThePanelIsDestroyed() throws Exception {
        DayOfWeekPanel panel = new DayOfWeekPanel(filter);
        Map<Integer, DayCheckBox> boxes = boxes(panel);
        filter.setDaySelected(Calendar.WEDNESDAY, true);
        flush();
        assertTrue(boxes.get(Calendar.WEDNESDAY).isSelected());
        filter.clearDays();
        flush();
        assertFalse(boxes.get(Calendar.WEDNESDAY).isSelected());
        panel.destroy();
        filter.setDaySelected(Calendar.MONDAY, true);
        flush();
        assertFalse(boxes.get(Calendar.MONDAY).isSelected());
        SwingUtilities.invokeAndWait(() -> boxes.get(Calendar.SATURDAY).doClick(0));
        assertFalse(filter.isDaySelected(Calendar.SATURDAY)); // clicks no longer reach the filter
    }
}

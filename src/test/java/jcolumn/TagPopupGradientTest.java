/*
 * Checks TagPopupGradient, a popup fed by a BotAction tracker that holds detail values per row. A
 * row's values are stored with putValues. The popup is enabled for a row with a value to show, and
 * its content is the tag label followed by "key value" labels ordered by key, with empty values
 * left out. The popup location is computed from the mouse event and lies one table row below the
 * cursor when the event comes from a JTable.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.OrderRow;
import trader.common.tag.Tags;

/** The change-details popup: the tag label over one "key value" row per detail value, sorted by key, opened below the hovered row. */
class TagPopupGradientTest {

    /**
     * Collects the texts of all JLabels in the component tree depth first, so the order of the
     * result follows the panel's child order.
     */
    private static List<String> labels(Component c, List<String> out) {
        if (c instanceof JLabel) out.add(((JLabel) c).getText());
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) labels(k, out);
        return out;
    }

    @Test
    void popupListsTheDetailValuesSortedByKeyBelowTheTag() throws Exception {
        BotAction tracker = new BotAction();
        OrderRow row = new OrderRow();
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("Reported", "1.25");
        values.put("Calculated", "1.5");
        // Base has an empty value and is expected to be left out of the popup's rows.
        values.put("Base", "");
        tracker.putValues(values, row);
        TagPopupGradient popup = new TagPopupGradient(Tags.CHANGE_DETAILS, tracker);
        assertTrue(popup.isEnabledFor(row));
        JTable table = new JTable(3, 1);
        // Showing and building the popup run on the event dispatch thread, and hide runs in
        // finally so that a failed assertion leaves no popup open.
        SwingUtilities.invokeAndWait(() -> {
            try {
                popup.show(row, new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 10, 20, 0, false));
                JPanel content = popup.createContent();
                List<String> texts = labels(content, new ArrayList<>());
                assertEquals(List.of(Tags.CHANGE_DETAILS.d(), "Calculated 1.5", "Reported 1.25"), texts);
            } finally {
                popup.hide();
            }
        });
        assertFalse(popup.isShowing());
    }

    @Test
    void popupIsOffOnceTheTrackerHasNoValuesAndOpensOneRowBelowTheCursorOverATable() {
        BotAction tracker = new BotAction();
        TagPopupGradient popup = new TagPopupGradient(Tags.CHANGE_DETAILS, tracker);
        OrderRow row = new OrderRow();
        tracker.putValues(Map.of("Base", ""), row);
        assertFalse(popup.isEnabledFor(row), "no value to show");

        JTable table = new JTable(3, 1);
        table.setRowHeight(17);
        // With a row height of 17, the cursor point (10, 20) moves down one row: 20 + 17 = 37.
        assertEquals(new Point(10, 37), popup.getPopupLocation(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 10, 20, 0, false)));
        JLabel other = new JLabel();
        // A source that is not a table gets the cursor point unchanged.
        assertEquals(new Point(10, 20), popup.getPopupLocation(new MouseEvent(other, MouseEvent.MOUSE_MOVED, 0, 0, 10, 20, 0, false)));
    }
}

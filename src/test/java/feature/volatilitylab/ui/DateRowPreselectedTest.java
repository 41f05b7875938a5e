/*
 * Builds the date strip's panel on the event thread from a model in which a custom date and last
 * week's date both start selected, then clicks last week's check box twice. After each click,
 * saveSettings writes the panel state into the model, which is then compared. The first click must
 * drop the date; the second must bring it back after the custom date.
 */
package feature.volatilitylab.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.CustomDate;

/** A date row whose date is already selected: the first click takes the date out of the selection. */
class DateRowPreselectedTest {

    /**
     * Depth-first and in child order, so list positions follow the order in which the boxes were
     * added.
     */
    private static void collect(Component c, List<JCheckBox> boxes) {
        if (c instanceof JCheckBox) boxes.add((JCheckBox) c);
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) collect(child, boxes);
    }

    @Test
    void firstClickOnASelectedDateRemovesIt() throws Exception {
        CustomDate custom = new CustomDate("20240105");
        // The last list makes both the custom date and last week's date selected before any click.
        ExchangeSelectionView model = new ExchangeSelectionView("IV", List.of(custom), List.of(custom, CustomDate.lastWeekDate));
        // The components are built, clicked and read on the event thread, and invokeAndWait blocks
        // until the assertions have run.
        SwingUtilities.invokeAndWait(() -> {
            DateSelectionPanel panel = (DateSelectionPanel) new DateStripPanel(model, () -> { }).createDelegate();
            List<JCheckBox> boxes = new ArrayList<>();
            collect(panel, boxes);
            // Assumes that three boxes come before the predefined dates' boxes, which then follow
            // the order of predefinedDates.
            JCheckBox lastWeek = boxes.get(3 + CustomDate.predefinedDates.indexOf(CustomDate.lastWeekDate));

            lastWeek.doClick();
            // The model changes only when saveSettings copies the panel state into it, so it must
            // be called before reading the selected dates.
            panel.saveSettings(model);
            assertEquals(List.of(custom), model.getSelectedDates());
            assertEquals(false, lastWeek.isSelected(), "the box shows the date is no longer selected");

            lastWeek.doClick();
            panel.saveSettings(model);
            // Selecting the date again appends it after the custom date.
            assertEquals(List.of(custom, CustomDate.lastWeekDate), model.getSelectedDates());
            assertTrue(lastWeek.isSelected());
        });
    }
}

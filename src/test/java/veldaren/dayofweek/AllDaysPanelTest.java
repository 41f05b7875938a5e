package veldaren.dayofweek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import norrivio.attribs.history.CompletedEventType;
import veldaren.enumfilter.EnumFilter;

/** The "all" check box over an event type filter: checking selects every type, unchecking none. */
class AllDaysPanelTest {

    private final EnumFilter<CompletedEventType> filter = new EnumFilter<>(CompletedEventType.values());

    private static JCheckBox box(AllDaysPanel panel) {
        return (JCheckBox) panel.getComponent(0);
    }

    private static void click(JCheckBox box) throws Exception {
        SwingUtilities.invokeAndWait(() -> box.doClick(0));
    }

    @Test
    void theBoxSelectsAllOrNone() throws Exception {
        AllDaysPanel panel = new AllDaysPanel(filter);
        JCheckBox box = box(panel);
        assertTrue(box.isSelected()); // every type starts selected
        click(box);
        assertFalse(filter.hasSelection());
        click(box);
        assertTrue(filter.isAllSelected());
        filter.setSelected(List.of(CompletedEventType.FILLED));
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(box.isSelected()); // follows the filter once it is no longer all
        panel.setSelected(true);
        assertEquals(List.of(CompletedEventType.FILLED), List.copyOf(filter.getSelected())); // the box alone
    }

    @Test
    void aDestroyedPanelNoLongerFollowsOrChangesTheFilter() throws Exception {
        AllDaysPanel panel = new AllDaysPanel(filter);
        JCheckBox box = box(panel);
        panel.destroy();
        filter.setAllSelected(false);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(box.isSelected());
        click(box);
        click(box);
        assertFalse(filter.hasSelection());
    }
}

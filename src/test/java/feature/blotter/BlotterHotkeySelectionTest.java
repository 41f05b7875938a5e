/*
 * Builds a blotter panel on the event thread and wraps a selection on its orders table in a hotkey
 * selection group. It then checks that BlotterHotkeySelection reports that group as made in the
 * ENTRY part of the blotter window.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection2;

/** A blotter hotkey selection tells which part of the blotter window it was made in. */
class BlotterHotkeySelectionTest {

    @Test
    void aSelectionOnTheEntryTableBelongsToTheEntryPart() throws Exception {
        Object[] component = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            FilterPanelFactory panel = new BlotterModel(new BlotterContent()).panel();
            BlotterHotkeySelection selection = new BlotterHotkeySelection(panel, null, () -> null);
            // The group's one selection points at the orders model's table, which is the table
            // expected to map to ENTRY.
            HotkeySelection2<String> group = new HotkeySelection2<>("row", null,
                    new DefaultHotkeySelection(null, Context.BLOTTER, panel.getOrdersModel().getTable()));
            component[0] = selection.getComponent(group);
        });
        assertEquals(BlotterWindowTracker.BlotterComponent.ENTRY, component[0]);
    }
}

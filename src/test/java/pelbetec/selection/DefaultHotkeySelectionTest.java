/*
 * Checks that a DefaultHotkeySelection over a focused JTable with one selected row yields exactly
 * one selection.
 */
package pelbetec.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class DefaultHotkeySelectionTest {

    @Test
    void aSelectedRowOfTheOwnTableThatHasTheFocusIsOneSelection() {
        JTable table = new JTable(new DefaultTableModel(new Object[][] {{"IBM"}, {"MSFT"}}, new Object[] {"Symbol"}));
        // The first two arguments are null; the table is passed as the selection's own table and,
        // through setFocusComponent, is also its focus component.
        DefaultHotkeySelection selection = new DefaultHotkeySelection(null, null, table);
        selection.setFocusComponent(table);
        table.setRowSelectionInterval(1, 1);
        HotkeySelection2[] selections = selection.getSelections();
        assertEquals(1, selections.length);
    }
}

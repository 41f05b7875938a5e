/*
 * Builds an accounts view on the Swing thread and filters its profile table model to
 * user-specified share allocations. It adds one row with a value of 10, then writes non-numeric
 * text into that row's value column. The view's allocated total must then read 0, showing that the
 * row was reset and the total followed it.
 */
package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import jfa.alias.AccountAlias;

/** Edits of user-specified allocations keep the shown total in step with the rows. */
class GroupAllocationTableModelTest {

    @Test
    void nonNumericTextResetsTheRowAndTheShownTotal() throws Exception {
        Object grid = UIManager.get("ModernDialogBlade.background");
        // The same UIManager colour setup as the accounts view test, restored in finally.
        UIManager.put("ModernDialogBlade.background", Color.GRAY);
        try {
            SwingUtilities.invokeAndWait(() -> {
                AccountsView view = new AccountsView(null);
                GroupAllocationTableModel rows = (GroupAllocationTableModel) view.getProfilesTable().getModel();
                rows.applyGroupFilter(AccountsView.USER_SPECIFIED, ProfileType.SHARES, false);
                rows.addRowAt(new ProfileAllocationRow(new AccountAlias("U1", "One"), AccountsView.USER_SPECIFIED, ProfileType.SHARES, 10, 0), 0);
                // The value column's index is looked up from the column model rather than fixed,
                // so a column reorder does not break the test.
                rows.setValueAt("ten", 0, rows.columnModel.indexOf(GroupTotals.valueColumnOf(rows.controller)));
                assertEquals(0, view.getAllocatedAmount());
                view.dispose();
            });
        } finally {
            UIManager.put("ModernDialogBlade.background", grid);
        }
    }
}

package trader.option;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import trader.action.ActionHandler;
import trader.tab.ActivatableContainer;

/**
 * The main action of an option trader window (Enter): finishes the edit of the table that has
 * the focus in the window, so the typed value is taken.
 */
class FinishEditHandler implements ActionHandler {
    private final ActivatableContainer window;

    FinishEditHandler(ActivatableContainer window) {
        this.window = window;
    }

    @Override
    public void handleAction() {
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focus == null || SwingUtilities.getWindowAncestor(focus) != window) {
            return;
        }
        JTable table = focus instanceof JTable ? (JTable) focus
                : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, focus);
        if (table != null && table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}

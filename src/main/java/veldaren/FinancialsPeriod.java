package veldaren;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Closes a combo's value list when the combo loses the focus to anything but the list itself.
 */
class FinancialsPeriod extends FocusAdapter {

    private final ComboPopupList<?> popup;

    FinancialsPeriod(ComboPopupList<?> popup) {
        this.popup = popup;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (e.isTemporary()) {
            return;
        }
        JDialog dialog = popup.getDialog();
        Component opposite = e.getOppositeComponent();
        if (dialog == null || !dialog.isVisible()) {
            return;
        }
        if (opposite != null && SwingUtilities.isDescendingFrom(opposite, dialog)) {
            return;
        }
        dialog.setVisible(false);
    }
}

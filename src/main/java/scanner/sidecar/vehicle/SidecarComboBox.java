package scanner.sidecar.vehicle;

import javax.swing.UIManager;

import veldaren.KeyHandler;

/**
 * Combo box of the sidecar column headers: it takes no focus and uses the sidecar combo border.
 */
@SuppressWarnings("serial")
class SidecarComboBox<T> extends KeyHandler<T> implements ClearTargetPctButton<T> {

    SidecarComboBox() {
        setFocusable(false);
        setOpaque(false);
        if (UIManager.getBorder("SidecarComboBox.border") != null) {
            setBorder(UIManager.getBorder("SidecarComboBox.border"));
        }
    }

    /** Shows the value without telling the action listeners. */
    @Override
    public void selectValue(T value) {
        java.awt.event.ActionListener[] listeners = getActionListeners();
        for (java.awt.event.ActionListener listener : listeners) {
            removeActionListener(listener);
        }
        try {
            super.selectValue(value);
        }
        finally {
            for (java.awt.event.ActionListener listener : listeners) {
                addActionListener(listener);
            }
        }
    }
}

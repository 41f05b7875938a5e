package trader.extendedentry.attached;

import pelbetec.HotkeyComponent;

import trader.extendedentry.OrderEditorPanel;

/**
 * A cell whose combo box hosts the order parameter editor in itself rather than in a separate
 * popup window.
 */
public interface ClearingComboBox {

    /** The component the combo box works for; its hotkey handler serves the editor's keys. */
    HotkeyComponent getController();

    /** Shows the editor in the combo box. */
    void setEditor(OrderEditorPanel editor);
}

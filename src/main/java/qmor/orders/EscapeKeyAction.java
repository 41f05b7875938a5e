package qmor.orders;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Escape in the order table: drops the edit in progress, keeping the cell's old value.
 */
class EscapeKeyAction extends AbstractAction {
    private final JTable table;

    /** Binds the action to the key on the component. */
    EscapeKeyAction(JTable table, JComponent component, KeyStroke key) {
        this.table = table;
        String name = getClass().getSimpleName();
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, name);
        component.getActionMap().put(name, this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (table.isEditing() && table.getCellEditor() != null) {
            table.getCellEditor().cancelCellEditing();
        }
    }
}

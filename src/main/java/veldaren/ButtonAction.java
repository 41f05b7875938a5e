package veldaren;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.MutableComboBoxModel;

/**
 * The remove button shown on a row of a combo popup whose rows carry buttons: it takes the row
 * under the mouse (the list's selected row) out of the combo's items.
 */
class ButtonAction extends AbstractAction {
    final ButtonCellRenderer renderer;

    ButtonAction(ButtonCellRenderer renderer, String name) {
        super(name);
        this.renderer = renderer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ButtonComboPopup popup = renderer.owner;
        if (popup == null) {
            return;
        }
        JList<?> list = popup.getList();
        int index = list.getSelectedIndex();
        ListModel<?> model = list.getModel();
        if (index < 0 || index >= model.getSize() || !(model instanceof MutableComboBoxModel)) {
            return;
        }
        ((MutableComboBoxModel<?>) model).removeElementAt(index);
        ButtonCellRenderer.setSelectedIndex(renderer, -1);
        list.repaint();
    }
}

package veldaren;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * Input of a feature combo popup: a mouse release on its list is handled by the popup (it
 * commits the row), and a change of the combo's selection is shown in the list.
 */
class PopupInputHandler extends MouseAdapter implements ItemListener {

    private final FeatureComboPopup popup;

    PopupInputHandler(FeatureComboPopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popup.handleMouseEvent(e);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        JList<Object> list = popup.getList();
        if (e.getStateChange() == ItemEvent.SELECTED) {
            list.setSelectedValue(e.getItem(), true);
        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
            list.clearSelection();
        }
    }
}

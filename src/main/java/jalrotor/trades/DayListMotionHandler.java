/*
 * Passes each pointer move to the popup's own mouse handler, then highlights the list row under
 * the pointer.
 */
package jalrotor.trades;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;

/** Moves the day popup's list selection to the selectable row under the pointer. */
class DayListMotionHandler extends MouseMotionAdapter {
    final TradeComboPopup<?, ?> popup;

    DayListMotionHandler(TradeComboPopup<?, ?> popup) {
        this.popup = popup;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        popup.getMouseHandler().mouseMoved(e);
        JList<?> list = popup.getList();
        int index = list.locationToIndex(e.getPoint());
        // A point outside every row gives -1, and the row already selected needs no change.
        if (index < 0 || index == list.getSelectedIndex()) {
            return;
        }
        Object value = list.getModel().getElementAt(index);
        // Items that are not selectable leave the old highlight in place.
        if (value instanceof ClearingHandler && ((ClearingHandler) value).getItemType().isSelectable()) {
            list.setSelectedIndex(index);
        }
    }
}

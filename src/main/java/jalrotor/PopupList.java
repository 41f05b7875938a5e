package jalrotor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * The list inside the account selector's popup. It shows the combo box's items, one selection at a
 * time, and gives each row the tooltip of the item under the mouse.
 */
class PopupList extends JList<Object> {
    private static final long serialVersionUID = 1L;

    private final ScrollingComboPopup popup;

    @SuppressWarnings("unchecked")
    PopupList(ScrollingComboPopup popup, ListModel<?> model) {
        super((ListModel<Object>) model);
        this.popup = popup;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFocusable(false);
        // Registers the list with the tooltip manager; the text comes from getToolTipText(MouseEvent).
        setToolTipText("");
    }

    /** The popup the list is shown in. */
    ScrollingComboPopup getPopup() {
        return popup;
    }

    /** The row under the point; -1 below the last row or outside the list. */
    int rowAt(Point point) {
        int index = locationToIndex(point);
        if (index < 0 || getCellBounds(index, index) == null || !getCellBounds(index, index).contains(point)) {
            return -1;
        }
        return index;
    }

    /** The name of the item under the mouse; no tooltip outside the rows. */
    @Override
    public String getToolTipText(MouseEvent event) {
        int index = rowAt(event.getPoint());
        if (index < 0) {
            return null;
        }
        Object item = getModel().getElementAt(index);
        return item == null ? null : item.toString();
    }
}

package jalrotor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;

/**
 * Wraps the list mouse listener of the account selector's popup. Clicks on the empty area below
 * the last row are not passed on, so they neither pick the last account nor close the popup; every
 * other event reaches the wrapped listener as it came.
 */
class PopupListMouseListener implements MouseListener {

    private final ScrollingComboPopup popup;
    private final MouseListener delegate;

    PopupListMouseListener(ScrollingComboPopup popup, MouseListener delegate) {
        this.popup = popup;
        this.delegate = delegate;
    }

    /** Whether the event happened on a row of the popup's list. */
    private boolean onRow(MouseEvent e) {
        JList<?> list = popup.getList();
        if (list instanceof PopupList) {
            return ((PopupList) list).rowAt(e.getPoint()) >= 0;
        }
        int index = list.locationToIndex(e.getPoint());
        return index >= 0 && list.getCellBounds(index, index) != null
                && list.getCellBounds(index, index).contains(e.getPoint());
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (delegate != null && onRow(e)) {
            delegate.mouseClicked(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (delegate != null && onRow(e)) {
            delegate.mousePressed(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (delegate != null && onRow(e)) {
            delegate.mouseReleased(e);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (delegate != null) {
            delegate.mouseEntered(e);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (delegate != null) {
            delegate.mouseExited(e);
        }
    }
}

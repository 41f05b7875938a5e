package jclient.popup;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import trader.action.TicketActionAdapter;

/**
 * Makes a popup header clickable: a left click on a header that shows a contract closes the
 * popup and runs the header's action for the component the popup was opened on. The hand cursor
 * shows while the pointer is over a clickable header.
 */
class HeaderClickHandler extends MouseAdapter {

    private final PopupHeaderPanel panel;
    private final TicketActionAdapter adapter;
    private final JPopupMenu parent;

    HeaderClickHandler(PopupHeaderPanel panel, TicketActionAdapter adapter, JPopupMenu parent) {
        this.panel = panel;
        this.adapter = adapter;
        this.parent = parent;
    }

    private boolean isClickable() {
        return adapter != null && adapter.isEnabled() && panel.getTarget() != null;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e) || !isClickable()) {
            return;
        }
        // The invoker (the table the popup belongs to) carries the selection the action reads.
        Component invoker = parent.getInvoker();
        Component source = invoker != null ? invoker : panel;
        parent.setVisible(false);
        adapter.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, adapter.getTitle()));
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        panel.setCursor(isClickable() ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        panel.setCursor(Cursor.getDefaultCursor());
    }
}

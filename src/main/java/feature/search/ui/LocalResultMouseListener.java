/*
 * Handles the mouse over a local result label. A click is handed, with the item and the event, to
 * LocalRowRenderer.dispatchRowEvent. Hovering shows a hand cursor on the label's window, and the
 * old cursor is restored when the pointer leaves.
 */
package feature.search.ui;

import feature.search.local.LocalItem;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Listens for hover and click over local result label.
 */
class LocalResultMouseListener extends MouseAdapter {

    final LocalItem result;
    final JLabel label;
    /**
     * The window cursor saved on entry and put back on exit. In display mode 0, mouseExited does
     * nothing while no cursor has been saved.
     */
    private Cursor savedCursor;
    final LocalRowRenderer owner;

    LocalResultMouseListener(final LocalRowRenderer owner, final LocalItem result, final JLabel label) {
        this.owner = owner;
        this.result = result;
        this.label = label;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        LocalRowRenderer.dispatchRowEvent(owner, result, e);
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        final Window ancestor = SwingUtilities.getWindowAncestor(label);
        savedCursor = ancestor.getCursor();
        ancestor.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        final int displayMode = SearchWindow.getDisplayMode();
        if (displayMode == 0) {
            if (savedCursor == null) {
                return;
            }
        }
        SwingUtilities.getWindowAncestor(label).setCursor(savedCursor);
    }
}

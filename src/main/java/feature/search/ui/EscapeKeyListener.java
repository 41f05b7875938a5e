/*
 * On an Escape press in the search field, finds the window that contains the field and requests
 * focus for it. In display mode 0 a press is ignored while the field is not inside any window.
 * Other keys do nothing.
 */
package feature.search.ui;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Listens for Escape press and gives focus to the window of the search field.
 */
class EscapeKeyListener extends KeyAdapter {

    final SearchTextField field;
    final SearchWindow owner;

    EscapeKeyListener(final SearchWindow owner, final SearchTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        final int displayMode = SearchWindow.getDisplayMode();
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            final Window window = SwingUtilities.getWindowAncestor(field);
            if (displayMode == 0) {
                if (window == null) {
                    return;
                }
            }
            window.requestFocus();
        }
    }
}

/*
 * Passes mouse releases to the owning value editor popup's click handler, but ignores releases of
 * the middle and right buttons.
 */
package veldaren.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class LeftClickListener extends MouseAdapter {
    final ValueEditorPopup owner;

    LeftClickListener(ValueEditorPopup owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            owner.handleMouseClick(e);
        }
    }
}

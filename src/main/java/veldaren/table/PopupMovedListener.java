/*
 * When the component moves while the owner's dialog is showing, passes the event to the owner
 * unless its stored location and the dialog's current location are still near each other.
 */
package veldaren.table;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import jutils.Comparisons;

class PopupMovedListener extends ComponentAdapter {
    final ValueEditorPopup owner;

    PopupMovedListener(ValueEditorPopup owner) {
        this.owner = owner;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        if (owner.isDialogVisible()) {
            if (!Comparisons.isNear(ValueEditorPopup.getLocationOf(owner), ValueEditorPopup.getDialogOf(owner).getLocation())) {
                owner.processEvent(e);
            }
        }
    }
}

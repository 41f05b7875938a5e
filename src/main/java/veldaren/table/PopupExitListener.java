/*
 * Hides any visible tooltip as soon as the pointer leaves the component this listener is
 * registered on.
 */
package veldaren.table;

import feature.ui.ToolTips;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupExitListener extends MouseAdapter {
    final LocationList owner;

    PopupExitListener(LocationList owner) {
        this.owner = owner;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        ToolTips.hide();
    }
}

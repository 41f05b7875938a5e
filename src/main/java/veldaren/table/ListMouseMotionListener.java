/*
 * On each pointer move, switches on the owner's highlight flag and repaints the list once, then
 * hides any tooltip if the combo's selected index has changed since the last move.
 */
package veldaren.table;

import feature.ui.ToolTips;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ListMouseMotionListener extends MouseMotionAdapter {
    final LocationList owner;
    /**
     * Starts at -1, as for no selection, so the first move with a selected index of 0 or more
     * hides the tooltip.
     */
    int lastIndex = -1;

    ListMouseMotionListener(LocationList owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (!LocationList.isHighlighted(owner)) {
            LocationList.setHighlighted(owner, true);
            LocationList.getList(owner).repaint();
        }

        int k = LocationList.getCombo(owner).getSelectedIndex();
        // Hide the tooltip only when the selected index changes
        if (k == lastIndex) {
            return;
        }
        lastIndex = k;
        ToolTips.hide();
    }

}

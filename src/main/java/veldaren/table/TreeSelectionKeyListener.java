/*
 * Lets Enter or Space choose the tree's selected destination. The owner is told only when a
 * destination is selected and flagged expanded, and every other typed character is ignored.
 */
package veldaren.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import feature.destination.Destination;

class TreeSelectionKeyListener extends KeyAdapter {
    final DestinationTreePopup owner;

    TreeSelectionKeyListener(DestinationTreePopup owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        Destination item;
        // keyTyped reports Enter through its character, '\n', rather than a key code.
        if (e.getKeyChar() == '\n') {
            item = ((Destination) DestinationTreePopup.getTree(owner).getLastSelectedPathComponent());
        } else if (e.getKeyChar() == ' ') {
            item = ((Destination) DestinationTreePopup.getTree(owner).getLastSelectedPathComponent());
        } else return;
        if (item == null) return;
        if (item.isExpanded()) {
            owner.onSelected(item);
        }
    }
}

/*
 * Closes the owning destination tree popup as soon as the user asks its window to close.
 */
package veldaren.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {
    final DestinationTreePopup owner;

    CloseWindowListener(DestinationTreePopup owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        DestinationTreePopup.closePopup(owner);
    }
}

/*
 * Disposes the owning client window whenever it receives an action event.
 */
package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the positions window. */
class CloseAction implements ActionListener {

    private final Client owner;

    CloseAction( Client owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e) {
        // The event's source and command are ignored.
        owner.dispose();
    }
}

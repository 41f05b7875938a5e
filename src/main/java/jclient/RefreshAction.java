/*
 * An action listener that passes each triggered action, whatever its event, to the static
 * Client.refreshPositions with the client it was built with.
 */
package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Loads the positions of the window again. */
class RefreshAction implements ActionListener {

    private final Client owner;

    RefreshAction( Client owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e) {
        Client.refreshPositions( owner);
    }
}

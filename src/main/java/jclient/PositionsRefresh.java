package jclient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Loads the positions of the window once the daily PnL arrived. A window that is not active
 * loads when it is next activated, so hidden windows do not subscribe for nothing.
 */
class PositionsRefresh implements Runnable {

    private final Client owner;
    private final boolean active;

    PositionsRefresh( Client owner, boolean active) {
        this.owner = owner;
        this.active = active;
    }

    @Override
    public void run() {
        if ( active) {
            SwingUtilities.invokeLater( () -> Client.loadPositions( owner));
            return;
        }
        owner.addWindowListener( new WindowAdapter() {
            @Override
            public void windowActivated( WindowEvent e) {
                owner.removeWindowListener( this);
                Client.loadPositions( owner);
            }
        });
    }
}

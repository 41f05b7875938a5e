package jclient;

import javax.swing.SwingUtilities;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/** Reloads the positions window when the accounts change, on the event thread. */
class ParentPredicate extends AccountListener {

    private final Client owner;

    ParentPredicate( Client owner) {
        this.owner = owner;
    }

    @Override
    public void onAccountEvent( AccountEvent e) {
        SwingUtilities.invokeLater( () -> Client.refreshPositions( owner));
    }
}

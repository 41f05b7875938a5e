package jalrotor.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the actions of a button or combo on to a listener through the controller's busy guard,
 * so an action is dropped while another guarded task runs.
 */
class ComboActionWrapper implements ActionListener {
    final ModelListController owner;
    final ActionListener delegate;

    ComboActionWrapper( ModelListController owner, ActionListener delegate ) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        ModelListController.runGuardedOn( owner, () -> delegate.actionPerformed( e ) );
    }
}

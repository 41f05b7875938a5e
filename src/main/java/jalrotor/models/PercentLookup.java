package jalrotor.models;

import javax.swing.event.ListSelectionEvent;

/**
 * Hands one settled selection event on to the listener a SelectionRelay wraps.
 */
class PercentLookup implements Runnable {
    final SelectionRelay relay;
    final ListSelectionEvent event;

    PercentLookup( SelectionRelay relay, ListSelectionEvent event ) {
        this.relay = relay;
        this.event = event;
    }

    @Override
    public void run() {
        relay.delegate.valueChanged( event );
    }
}

package trader.permticket.embed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import twslaunch.jutils.EdtExecutor;

/**
 * Refreshes a persistent ticket's state when a client property changes; the refresh runs on the
 * event thread.
 */
class PropertyChangeHandler implements PropertyChangeListener {
    final PersistentOrderTicket ticket;

    PropertyChangeHandler(PersistentOrderTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        EdtExecutor.runLater(() -> ticket.updateState(false));
    }
}

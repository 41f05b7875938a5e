package trader.permticket.embed;

import jclient.Contract2;

import trader.common.data.DataCallback;

import twslaunch.jutils.EdtExecutor;

/** Shows a persistent ticket again once its contract is loaded, or the reason it was not. */
class EventTypeMapping implements DataCallback {
    private final PersistentOrderTicket ticket;

    EventTypeMapping(PersistentOrderTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onData(Contract2 contract) {
        EdtExecutor.runLater(ticket::refresh);
    }

    @Override
    public void onError(String message) {
        EdtExecutor.runLater(() -> ticket.applyMessage(message));
    }
}

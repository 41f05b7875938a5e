package trader.permticket.embed;

import jclient.Contract2;

import jutils.Listener;

/**
 * Hears the corporate actions of contracts and passes them to the ticket, which tells its
 * listeners on the event thread when the contract is the one it shows.
 */
class CorpActionListener implements Listener<Contract2> {
    final PersistentOrderTicket ticket;

    CorpActionListener(PersistentOrderTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onEvent(Contract2 contract) {
        if (contract == null) return;
        PersistentOrderTicket.scheduleCorpAction(this.ticket, contract);
    }
}

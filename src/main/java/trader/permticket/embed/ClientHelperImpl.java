package trader.permticket.embed;

import jclient.ClientContext;
import jclient.ClientHelper;

/** The session of a persistent ticket, as the ticket itself names it. */
class ClientHelperImpl implements ClientHelper {
    private final PersistentOrderTicket ticket;

    ClientHelperImpl(PersistentOrderTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public ClientContext getClientContext() {
        return ticket.getClientContext();
    }
}

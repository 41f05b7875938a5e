package trader.permticket.embed;

import jclient.Contract2;

/**
 * An event of a persistent order ticket as its listeners get it; a corporate action event also
 * names the contract the action is for.
 */
class OrderTicketEvent extends PersistentOrderTicketEvent {

    private static final long serialVersionUID = 1L;

    private final transient Contract2 contract;

    OrderTicketEvent(PersistentOrderTicket ticket, Type type) {
        this(null, ticket, type);
    }

    OrderTicketEvent(Contract2 contract, PersistentOrderTicket ticket, Type type) {
        super(ticket, type);
        this.contract = contract;
    }

    /** The contract of a corporate action event; null for the other events. */
    public Contract2 getContract() {
        return contract;
    }
}

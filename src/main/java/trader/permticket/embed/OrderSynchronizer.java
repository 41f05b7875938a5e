package trader.permticket.embed;

import jclient.Contract2;

/**
 * Keeps the record (contract) a persistent ticket shows in step with the records and orders
 * handed to it: it tells whether a new record is a change, and whether the ticket takes records
 * at all while trading is not permitted or after it is destroyed.
 */
class OrderSynchronizer {
    private final PersistentOrderTicket ticket;
    private volatile Contract2 record;
    /** Whether the last record came from a record selection rather than from an order. */
    private volatile boolean fromSelection;
    private volatile boolean permitted = true;
    private volatile boolean destroyed;

    OrderSynchronizer(PersistentOrderTicket ticket, Contract2 initial) {
        this.ticket = ticket;
        this.record = initial != null ? initial : Contract2.EMPTY;
    }

    Contract2 getRecord() {
        return record;
    }

    boolean isFromSelection() {
        return fromSelection;
    }

    /**
     * Takes the record as the ticket's, noting whether it was selected or came with an order;
     * true when it differs from the previous one. Nothing changes once destroyed.
     */
    boolean update(Contract2 r, boolean selected) {
        if (destroyed) {
            return false;
        }
        Contract2 next = r != null ? r : Contract2.EMPTY;
        boolean changed = !Contract2.isSame(record, next);
        record = next;
        fromSelection = selected;
        return changed;
    }

    /** Whether the ticket takes the record: a real record while trading is permitted. */
    boolean accepts(Contract2 r) {
        return !destroyed && permitted && !Contract2.isEmpty(r);
    }

    PersistentOrderTicket getTicket() {
        return ticket;
    }

    /** Stores whether trading is permitted, as the permission listener reports it. */
    static void applyFlag(OrderSynchronizer synchronizer, boolean permitted) {
        synchronizer.permitted = permitted;
    }

    void destroy() {
        destroyed = true;
        record = Contract2.EMPTY;
    }
}

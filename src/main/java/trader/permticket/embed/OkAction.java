package trader.permticket.embed;

import jclient.Contract2;
import jclient.Instrument2;
import jclient.Order;

import trader.order.OrderChangeSource;

/**
 * A request to show a record or an order on a persistent ticket. The ticket keeps one pending
 * request; a new one replaces it only when it supersedes it. An order the ticket could not take
 * while the request was pending (restricted or read-only) is remembered on it and applied by
 * {@link #handle} at the next flowline event.
 */
class OkAction {
    private final PersistentOrderTicket ticket;
    private volatile Contract2 record;
    private volatile Order order;
    /** Set when the order was remembered instead of shown. */
    private volatile boolean deferred;
    private volatile boolean fromTws;

    OkAction(PersistentOrderTicket ticket, Contract2 record) {
        this.ticket = ticket;
        this.record = record != null ? record : Contract2.EMPTY;
    }

    OkAction(PersistentOrderTicket ticket, Order order) {
        this(ticket, order != null ? order.getContract() : Contract2.EMPTY);
        this.order = order;
    }

    Contract2 getRecord() {
        return record;
    }

    void setRecord(Contract2 record) {
        this.record = record != null ? record : Contract2.EMPTY;
    }

    /** The record as an instrument, for a new request on the same instrument. */
    Instrument2 getInstrument() {
        Contract2 r = record;
        return r instanceof Instrument2 ? (Instrument2) r : new Instrument2(r.getContractUtils(), r.getConid());
    }

    /** The order the request brought, or null for a record request. */
    Order getOrder() {
        return order;
    }

    boolean isFromTws() {
        return fromTws;
    }

    void setFromTws(boolean fromTws) {
        this.fromTws = fromTws;
    }

    /**
     * Whether this request should replace the pending one: always for another ticket or kind of
     * request; for orders when it brings another order or a newer copy of it; for records when
     * the record differs.
     */
    boolean supersedes(OkAction pending) {
        if (pending == null || pending.ticket != ticket) {
            return true;
        }
        Order mine = order;
        Order theirs = pending.order;
        if (mine != null || theirs != null) {
            return mine != theirs;
        }
        return !Contract2.isSame(record, pending.record);
    }

    /** Keeps an order the ticket could not show yet on the request. */
    static void rememberOrder(OkAction request, Order o) {
        request.order = o;
        request.deferred = true;
    }

    /**
     * Applies an order remembered on the request to its ticket, unless it is the order shown now;
     * true when it did.
     */
    static boolean handle(OkAction request, Order current) {
        if (request == null || !request.deferred) {
            return false;
        }
        Order remembered = request.order;
        request.deferred = false;
        if (Order.isNull(remembered) || remembered == current) {
            return false;
        }
        PersistentOrderTicket.synchronize(request.ticket, request, remembered, OrderChangeSource.DEFAULT);
        return true;
    }
}

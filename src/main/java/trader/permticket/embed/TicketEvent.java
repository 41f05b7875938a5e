package trader.permticket.embed;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

/** A change of the order an order ticket shows, as the ticket's headers are told of it. */
public class TicketEvent extends EventObject implements WintabEvent {

    private static final long serialVersionUID = 1L;

    /** What happened to the ticket's order. */
    public enum Type {
        /** The ticket was reset to a new order. */
        EVENT_ORDER_RESET,
        /** An earlier order of the ticket was restored. */
        EVENT_ORDER_RESTORED,
        /** An existing order was loaded into the ticket. */
        EVENT_ORDER_LOADED
    }

    private final Type type;

    /** @param ticket the ticket whose order changed */
    public TicketEvent(Object ticket, Type type) {
        super(ticket);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TicketEvent[" + type + "]";
    }
}

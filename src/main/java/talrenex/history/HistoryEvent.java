package talrenex.history;

import java.util.EventObject;

import jclient.Order;

/** One message of the order history: what kind it is, the order it is about and the message itself. */
public class HistoryEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    /** The kinds of history message. */
    public enum Kind {
        ORDER, EXECUTION, STATUS, RESET
    }

    private final Kind kind;
    private final Order order;
    private final Object message;
    private final long time;

    public HistoryEvent(Object source, Kind kind, Order order, Object message) {
        super(source);
        this.kind = kind == null ? Kind.ORDER : kind;
        this.order = order;
        this.message = message;
        this.time = System.currentTimeMillis();
    }

    public Kind getKind() {
        return kind;
    }

    /** The order the message is about, or null when it names none. */
    public Order getOrder() {
        return order;
    }

    /** The message as received. */
    public Object getMessage() {
        return message;
    }

    /** When the event was made, in milliseconds. */
    public long getTime() {
        return time;
    }

    public boolean isExecution() {
        return kind == Kind.EXECUTION;
    }

    public boolean isReset() {
        return kind == Kind.RESET;
    }

    @Override
    public String toString() {
        return "HistoryEvent[" + kind + (order == null ? "" : ", " + order) + "]";
    }
}

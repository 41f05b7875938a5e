package trader.permticket.embed;

import veldaren.wintab.WintabEventBase;

/**
 * Pointer event on an order shown in a ticket: the pointer pressed on, moved over or released from
 * the order.
 */
public class WintabOrderEvent extends WintabEventBase {

    /** What the pointer did. */
    public enum Type {
        PRESS,
        MOVE,
        RELEASE
    }

    private final Type type;

    public WintabOrderEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "WintabOrderEvent[" + type + "]";
    }
}

package pelbetec;

/**
 * The protective order attached automatically to a new order: none, a stop, or a trailing stop.
 */
public enum AutoStop {
    NONE("NONE"),
    AUTO_STOP_STOP("STP"),
    AUTO_TRAILING_STOP("TRAIL");

    private final String orderType;

    AutoStop(String orderType) {
        this.orderType = orderType;
    }

    /** The order type code of the attached order, "NONE" when nothing is attached. */
    public String getOrderType() {
        return orderType;
    }

    public boolean isTrailing() {
        return this == AUTO_TRAILING_STOP;
    }

    public boolean isActive() {
        return this != NONE;
    }
}

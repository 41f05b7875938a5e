package trader.order.entry;

/** Values shared by the order entry fields. */
public final class OrderEntryConstants {

    /** Text a field shows when it has no value. */
    public static final String NO_VALUE = "";

    private OrderEntryConstants() {
    }
}

package norveza;

/**
 * The click trader's switch for orders that are inactive at the server: whether the ladder gives
 * them order columns as it does working orders. Off unless the user turns it on.
 */
public final class InactiveOrdersSwitch {

    private static volatile boolean showInactiveOrders;

    private InactiveOrdersSwitch() {
    }

    /** Whether inactive orders get columns of their own on the ladder. */
    public static boolean showInactiveOrders() {
        return showInactiveOrders;
    }

    public static void setShowInactiveOrders(boolean show) {
        showInactiveOrders = show;
    }
}

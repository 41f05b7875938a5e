package trader.order.entry;

/**
 * Thrown when an order entry panel cannot submit what was entered, for example because the
 * order it builds is refused before it is sent. The message is meant for the user.
 */
public class OrderEntryException extends Exception {
    private static final long serialVersionUID = 1L;

    public OrderEntryException(String message) {
        super(message);
    }

    public OrderEntryException(String message, Throwable cause) {
        super(message, cause);
    }
}

package trader.order.proc;

/** An order step (writing times, populating attributes and the like) could not be completed. */
public class OrderProcessingException extends Exception {

    private static final long serialVersionUID = 1L;

    public OrderProcessingException(String message) {
        super(message);
    }

    public OrderProcessingException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderProcessingException(Throwable cause) {
        super(cause);
    }
}

package trader.workspace;

/**
 * A workspace could not be put together from its parts, e.g. its windows settings could not be
 * built.
 */
public class AggregationException extends Exception {
    private static final long serialVersionUID = 1L;

    public AggregationException(String message) {
        super(message);
    }

    public AggregationException(String message, Throwable cause) {
        super(message, cause);
    }
}

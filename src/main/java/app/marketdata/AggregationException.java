package app.marketdata;

/**
 * Thrown when packed market data ends before all requested bits are read.
 */
public class AggregationException extends Exception {

    private static final long serialVersionUID = 1L;

    public AggregationException() {
        super("Packed data ended before the requested bits were read");
    }
}

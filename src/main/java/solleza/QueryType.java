package solleza;

/**
 * How a historical data query is answered.
 */
public enum QueryType {
    /** Answered once with the data asked for. */
    STATIC,
    /** Answered with the data and then kept up to date. */
    STREAMING
}

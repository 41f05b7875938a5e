package feature.rss;

/**
 * A news supplier's feed could not be read or is not a news feed.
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

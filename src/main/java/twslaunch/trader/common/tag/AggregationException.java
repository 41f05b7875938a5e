package twslaunch.trader.common.tag;

/**
 * Why an address could not be reached; the description is the text shown to the user.
 */
public class AggregationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String description;

    public AggregationException(String description) {
        super(description);
        this.description = description == null ? "" : description;
    }

    public AggregationException(String description, Throwable cause) {
        super(description, cause);
        this.description = description == null ? "" : description;
    }

    /** The text shown to the user. */
    public String getDescription() {
        return description;
    }
}

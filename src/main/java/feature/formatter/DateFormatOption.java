package feature.formatter;

/**
 * Optional parts of a formatted date.
 */
public enum DateFormatOption {
    /** Adds the time of day as hours and minutes, e.g. for contracts that expire at a set time. */
    INCLUDE_HOUR_MINUTE("Include hours and minutes"),
    /** Adds the short weekday name in front of the date. */
    INCLUDE_DAY_OF_WEEK("Include day of week");

    private final String label;

    DateFormatOption(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

package feature.formatter;

/**
 * How the month of a formatted date is written.
 */
public enum MonthStyle {
    /** "12" */
    NUMBER("MM", "12"),
    /** "Dec" */
    SHORT_NAME("MMM", "Dec"),
    /** "December" */
    FULL_NAME("MMMM", "December");

    private final String pattern;
    private final String sample;

    MonthStyle(String pattern, String sample) {
        this.pattern = pattern;
        this.sample = sample;
    }

    /** The SimpleDateFormat pattern of the month. */
    public String pattern() {
        return pattern;
    }

    /** True when the month is written as a name rather than a number. */
    public boolean isName() {
        return this != NUMBER;
    }

    @Override
    public String toString() {
        return sample;
    }
}

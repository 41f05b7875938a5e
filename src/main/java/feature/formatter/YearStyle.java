package feature.formatter;

/**
 * How the year of a formatted date is written.
 */
public enum YearStyle {
    /** "24" */
    TWO_DIGITS("yy", "24"),
    /** "'24" */
    APOSTROPHE_TWO_DIGITS("''yy", "'24"),
    /** "2024" */
    FOUR_DIGITS("yyyy", "2024");

    private final String pattern;
    private final String sample;

    YearStyle(String pattern, String sample) {
        this.pattern = pattern;
        this.sample = sample;
    }

    /** The SimpleDateFormat pattern of the year. */
    public String pattern() {
        return pattern;
    }

    @Override
    public String toString() {
        return sample;
    }
}

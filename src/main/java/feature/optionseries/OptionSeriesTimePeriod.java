package feature.optionseries;

/**
 * How far ahead the option series show expiries: expiries within the period from today.
 */
public enum OptionSeriesTimePeriod {
    ONE_WEEK("1 Week", 7),
    TWO_WEEKS("2 Weeks", 14),
    ONE_MONTH("1 Month", 31),
    THREE_MONTHS("3 Months", 92),
    SIX_MONTHS("6 Months", 183),
    ONE_YEAR("1 Year", 366),
    TWO_YEARS("2 Years", 731),
    /** Every expiry: a horizon far beyond any listed option. */
    ALL("All", 100 * 366);

    private final String label;
    private final int days;

    OptionSeriesTimePeriod(String label, int days) {
        this.label = label;
        this.days = days;
    }

    /** The number of days from today the period covers. */
    public int numberOfDays() {
        return days;
    }

    public String getLabel() {
        return label;
    }

    /** The shortest period covering the given number of days; ALL beyond every period. */
    public static OptionSeriesTimePeriod covering(int days) {
        for (OptionSeriesTimePeriod period : values()) {
            if (period.days >= days) {
                return period;
            }
        }
        return ALL;
    }

    @Override
    public String toString() {
        return label;
    }
}

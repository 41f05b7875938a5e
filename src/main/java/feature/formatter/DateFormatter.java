package feature.formatter;

/**
 * Formats yyyyMMdd dates and yyyyMM months with the format currently set for one date type.
 */
public class DateFormatter {
    private final SettingLookup lookup;

    public DateFormatter(SettingLookup lookup) {
        this.lookup = lookup;
    }

    /** The date text formatted with the current setting; other text is returned as it is. */
    public String format(String date) {
        return lookup.lookup().format(date);
    }

    public String format(java.util.Date date) {
        return lookup.lookup().format(date);
    }
}

package feature.formatter;

import java.util.Calendar;

/**
 * The order of day, month and year in a formatted date.
 */
public enum DateOrder {
    DAY_MONTH_YEAR("Day Month Year"),
    MONTH_DAY_YEAR("Month Day Year"),
    YEAR_MONTH_DAY("Year Month Day");

    private final String label;

    DateOrder(String label) {
        this.label = label;
    }

    /** Joins the day, month and year patterns in this order with the separator. */
    public String join(String day, String month, String year, String separator) {
        String sep = separator == null ? " " : separator;
        switch (this) {
            case DAY_MONTH_YEAR:
                return joinParts(sep, day, month, year);
            case YEAR_MONTH_DAY:
                return joinParts(sep, year, month, day);
            case MONTH_DAY_YEAR:
            default:
                return joinParts(sep, month, day, year);
        }
    }

    // Parts that are null (e.g. no day for a contract month) are left out.
    private static String joinParts(String sep, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** The calendar fields of a date written as two numbers, day and month, in this order. */
    public int[] get2NumberFormat() {
        return this == DAY_MONTH_YEAR ? new int[]{Calendar.DAY_OF_MONTH, Calendar.MONTH} : new int[]{Calendar.MONTH, Calendar.DAY_OF_MONTH};
    }

    /** The calendar fields of a date written as three numbers, in this order. */
    public int[] get3NumberFormat() {
        return this == DAY_MONTH_YEAR ? new int[]{Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR}
                : this == YEAR_MONTH_DAY ? new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH}
                : new int[]{Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR};
    }

    @Override
    public String toString() {
        return label;
    }
}

package feature.formatter;

/**
 * A yyyyMMdd date that shows itself with the current format of its date type. The text is
 * formatted again whenever the user changes that format.
 */
public final class FormattedDate implements CharSequence, Comparable<FormattedDate> {
    private final SettingLookup type;
    private final String date;

    public FormattedDate(SettingLookup type, String date) {
        this.type = type;
        this.date = date;
    }

    /** The date as given. */
    public String getDate() {
        return date;
    }

    @Override
    public int length() {
        return toString().length();
    }

    @Override
    public char charAt(int index) {
        return toString().charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }

    /** Dates compare by their yyyyMMdd text, which sorts in time order. */
    @Override
    public int compareTo(FormattedDate other) {
        return String.valueOf(date).compareTo(String.valueOf(other.date));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FormattedDate && java.util.Objects.equals(date, ((FormattedDate) obj).date)
                && type == ((FormattedDate) obj).type;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(date);
    }

    @Override
    public String toString() {
        return date == null ? "" : type.lookup().format(date);
    }
}

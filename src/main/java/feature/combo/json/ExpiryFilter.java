package feature.combo.json;

/**
 * Footer of a combo table that narrows it to a range of expiries, given as yyyyMMdd text; an
 * empty bound leaves that end open.
 */
public class ExpiryFilter {

    private final String label;
    private final String from;
    private final String to;

    public ExpiryFilter(String label, String from, String to) {
        this.label = label == null ? "" : label;
        this.from = from == null ? "" : from.trim();
        this.to = to == null ? "" : to.trim();
    }

    public String getLabel() {
        return label;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Whether the expiry lies within the bounds. Only the date part (the first eight characters)
     * is compared, so a month "202612" is compared as the start of that month.
     */
    public boolean accepts(String expiry) {
        if (expiry == null || expiry.isEmpty()) {
            return false;
        }
        String date = expiry.length() > 8 ? expiry.substring(0, 8) : expiry.length() == 6 ? expiry + "01" : expiry;
        if (!from.isEmpty() && date.compareTo(from) < 0) {
            return false;
        }
        return to.isEmpty() || date.compareTo(to) <= 0;
    }

    @Override
    public String toString() {
        return label;
    }
}

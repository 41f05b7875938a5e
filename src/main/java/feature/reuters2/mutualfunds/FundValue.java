package feature.reuters2.mutualfunds;

import java.math.BigDecimal;

/**
 * The text of one fund field as received, sortable by its number where the text is one.
 */
public final class FundValue {
    /** No value: an empty text of no field. */
    public static final FundValue EMPTY = new FundValue(null, "");

    private final FundField field;
    private final String text;

    private FundValue(FundField field, String text) {
        this.field = field;
        this.text = text == null ? "" : text;
    }

    public static FundValue of(FundField field, String text) {
        return new FundValue(field, text);
    }

    public static boolean isEmpty(FundValue value) {
        return value == null || value == EMPTY || value.text.isEmpty();
    }

    public FundField getField() {
        return field;
    }

    public String getText() {
        return text;
    }

    /**
     * The value as a Double when the text is a number (grouping commas and a % sign ignored; with
     * scaled, a trailing K, M, B or T multiplies it), else the text; null when empty.
     */
    public Comparable<?> getValue(boolean scaled) {
        if (text.isEmpty()) {
            return null;
        }
        String t = text.replace(",", "").replace("%", "").trim();
        double scale = 1;
        if (!t.isEmpty()) {
            char last = Character.toUpperCase(t.charAt(t.length() - 1));
            if (last == 'K' || last == 'M' || last == 'B' || last == 'T') {
                scale = scaled ? Math.pow(10, last == 'K' ? 3 : last == 'M' ? 6 : last == 'B' ? 9 : 12) : 1;
                t = t.substring(0, t.length() - 1).trim();
            }
        }
        try {
            return Double.valueOf(Double.parseDouble(t) * scale);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /**
     * The sort key: the number of the text (ignoring grouping commas, a % sign and a trailing
     * letter scale such as M or B), else the text; numbers sort before texts, and empty values
     * sort last in either direction.
     */
    public Comparable<SortKey> toComparable(boolean ascending) {
        if (text.isEmpty()) {
            return new SortKey(null, null, ascending);
        }
        String t = text.replace(",", "").replace("%", "").trim();
        BigDecimal scale = BigDecimal.ONE;
        if (!t.isEmpty()) {
            char last = Character.toUpperCase(t.charAt(t.length() - 1));
            if (last == 'K' || last == 'M' || last == 'B' || last == 'T') {
                scale = BigDecimal.TEN.pow(last == 'K' ? 3 : last == 'M' ? 6 : last == 'B' ? 9 : 12);
                t = t.substring(0, t.length() - 1).trim();
            }
        }
        try {
            return new SortKey(new BigDecimal(t).multiply(scale), null, ascending);
        } catch (NumberFormatException e) {
            return new SortKey(null, text.toLowerCase(), ascending);
        }
    }

    /** Sort key of a value: a number, a text, or nothing (last in the given direction). */
    public static final class SortKey implements Comparable<SortKey> {
        private final BigDecimal number;
        private final String text;
        private final boolean ascending;

        SortKey(BigDecimal number, String text, boolean ascending) {
            this.number = number;
            this.text = text;
            this.ascending = ascending;
        }

        private int rank() {
            return number != null ? 0 : text != null ? 1 : 2;
        }

        @Override
        public int compareTo(SortKey o) {
            int r = Integer.compare(rank(), o.rank());
            if (r != 0) {
                // Empty values stay last whichever way the column is sorted.
                return (rank() == 2 || o.rank() == 2) && !ascending ? -r : r;
            }
            if (number != null) {
                return number.compareTo(o.number);
            }
            return text == null ? 0 : text.compareTo(o.text);
        }
    }

    @Override
    public String toString() {
        return text;
    }
}

package tordenex;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders exported basket rows by their Account column, rows without an account first.
 */
final class AccountComparator implements Comparator<Map<String, String>> {

    static final String ACCOUNT = "Account";

    @Override
    public int compare(Map<String, String> a, Map<String, String> b) {
        return compareColumn(a, b, ACCOUNT);
    }

    /** Compares the column's text of two rows, ignoring case; a missing value sorts first. */
    static int compareColumn(Map<String, String> a, Map<String, String> b, String column) {
        String x = a == null ? null : a.get(column);
        String y = b == null ? null : b.get(column);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(x, y);
    }
}

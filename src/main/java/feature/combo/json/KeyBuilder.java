package feature.combo.json;

/**
 * Hands out the row keys of a combo matrix in order: A, B, ..., Z, AA, AB, ... Row keys hold
 * letters only, so a row key followed by a column label (digits) splits back at its first digit.
 */
public class KeyBuilder {

    private int next;

    /** The key of the next row. */
    public String build() {
        return keyOf(next++);
    }

    /** The key of the row at the position (0 gives A, 25 Z, 26 AA). */
    public static String keyOf(int position) {
        StringBuilder key = new StringBuilder();
        int n = position;
        do {
            key.insert(0, (char) ('A' + n % 26));
            n = n / 26 - 1;
        } while (n >= 0);
        return key.toString();
    }
}

package ia;

/**
 * Builds quote labels out of parts, keeping the parts apart by a fixed number of spaces.
 */
public final class QuoteTextBuilder {

    private QuoteTextBuilder() {
    }

    /**
     * Appends the part, after gap spaces when the label has text already. Null and blank parts
     * are skipped.
     */
    public static void append(String part, StringBuilder sb, int gap) {
        if (part == null || part.trim().isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            for (int i = 0; i < Math.max(1, gap); i++) {
                sb.append(' ');
            }
        }
        sb.append(part.trim());
    }
}

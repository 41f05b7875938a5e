package ralrolia.data;

/**
 * A failure or status report of a chart data query, carried to the chart as an event value: the
 * text shown for it (a symbol or a label), the cause when one is known, and flag bits that tell
 * the receiver how to treat it (0 for none).
 */
public class ChartQueryException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int flags;

    public ChartQueryException(String text, Throwable cause, int flags) {
        super(text, cause);
        this.flags = flags;
    }

    /** The flag bits given at construction. */
    public int getFlags() {
        return flags;
    }

    /** Whether every bit of the mask is set in the flags. */
    public boolean hasFlags(int mask) {
        return (flags & mask) == mask;
    }

    /** The text given at construction, never null. */
    public String getText() {
        String text = getMessage();
        return text == null ? "" : text;
    }
}

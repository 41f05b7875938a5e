package trader.order.proc;

/**
 * Text matching of order prompt messages.
 */
final class PatternMatch {

    /** The text of a prompt message that brings none of its own: empty, so any text matches. */
    static final String DEFAULT_TEXT = "";

    private PatternMatch() {
    }
}

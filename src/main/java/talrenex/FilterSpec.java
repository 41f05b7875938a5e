package talrenex;

/**
 * The text a row filter matches with: the pattern as typed, and whether it is a wildcard pattern
 * ('*' standing for any run of characters) rather than a plain prefix.
 */
public final class FilterSpec {

    private final String text;

    public FilterSpec(String text) {
        this.text = text;
    }

    /** The pattern; null when the filter has none. */
    public String getText() {
        return text;
    }

    /** Whether the pattern holds wildcards, so it is matched as a whole and not as a token. */
    public boolean isRegex() {
        return text != null && text.indexOf('*') >= 0;
    }
}

package jsecdef;

/**
 * One trading restriction of a contract: its key, the text shown to the user, and whether it
 * blocks trading outright rather than only limiting it.
 */
public class RestrictionItem {
    private final String key;
    private final String text;
    private final boolean blocking;

    public RestrictionItem(String key, String text, boolean blocking) {
        this.key = key;
        this.text = text;
        this.blocking = blocking;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public boolean isBlocking() {
        return blocking;
    }

    /** True when the item has text to show. */
    public boolean hasText() {
        return text != null && !text.trim().isEmpty();
    }

    @Override
    public String toString() {
        return key + "=" + text;
    }
}

package jfix;

/**
 * Texts shown with market data of the session: notes added to quotes of a kind.
 */
public enum TextTemplates {
    /** Added after the delayed-quote mark. */
    DELAYED_NOTE(" Delayed quotes are at least 15 minutes old.");

    private final String text;

    TextTemplates(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

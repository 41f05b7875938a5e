package ixnorel;

/**
 * Messages of the values an order field refuses.
 */
public enum ErrorMessages {
    /** The field takes no negative value. */
    NEGATIVE_VALUE("The value must not be negative");

    private final String text;

    ErrorMessages(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}

package ixnorel;

/**
 * Error texts shown to the user when a request fails.
 */
public enum ErrorText {
    /** The order could not be sent. */
    SUBMIT_FAILED("The order could not be submitted");

    private final String text;

    ErrorText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

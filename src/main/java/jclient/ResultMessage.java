package jclient;

/**
 * The note a server lookup sends along with its result, such as a warning that the list was cut
 * short. A lookup answered from the cache carries no message.
 */
public final class ResultMessage {
    private final String text;
    private final boolean error;

    public ResultMessage(String text, boolean error) {
        this.text = text;
        this.error = error;
    }

    /** The message as the server worded it. */
    public String getText() {
        return text;
    }

    /** True when the lookup failed rather than only being commented on. */
    public boolean isError() {
        return error;
    }

    /** True when there is text worth showing. */
    public boolean hasText() {
        return text != null && !text.trim().isEmpty();
    }

    @Override
    public String toString() {
        return hasText() ? text : "";
    }
}

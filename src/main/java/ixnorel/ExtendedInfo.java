package ixnorel;

/**
 * Extra information the server gives with an order or trade: key texts joined by the
 * project's field separator.
 */
public class ExtendedInfo {
    private final String text;

    public ExtendedInfo(String text) {
        this.text = text == null ? "" : text;
    }

    /** The raw text, as the server sent it. */
    public String getText() {
        return text;
    }
}

package jalrotor;

/**
 * An account text with a label after it, such as the source an account was taken from:
 * "U123 (Clearing) [Imported]". A text that already ends in a label is not labelled again.
 */
public final class AccountLabel {

    private static final String OPEN = " [";
    private static final String CLOSE = "]";

    private final String text;

    private AccountLabel(String text) {
        this.text = text;
    }

    /** The text with the label appended. */
    public static AccountLabel create(String text, String label) {
        return new AccountLabel(text + OPEN + label + CLOSE);
    }

    /** The text already ends in a label. */
    public static boolean isLabeled(String text) {
        return text != null && text.endsWith(CLOSE) && text.lastIndexOf(OPEN) > 0;
    }

    public String text() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}

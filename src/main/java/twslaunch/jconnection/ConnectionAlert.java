package twslaunch.jconnection;

/**
 * An alert about the connection to the server: what happened and the text to show.
 */
public final class ConnectionAlert {

    /** What the alert is about. */
    public enum Kind {
        /** The connection was lost. */
        LOST,
        /** The connection is slow to answer. */
        SLOW,
        /** The connection is back. */
        RESTORED
    }

    private final Kind kind;
    private final String text;

    public ConnectionAlert(Kind kind, String text) {
        this.kind = kind;
        this.text = text == null ? "" : text;
    }

    public Kind getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return kind + (text.isEmpty() ? "" : ": " + text);
    }
}

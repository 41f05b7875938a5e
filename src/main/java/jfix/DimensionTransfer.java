package jfix;

/**
 * A cash transfer between dimensions of an account: the raw message the server sent and the key
 * of the dimension it moves.
 */
public class DimensionTransfer {
    private final String message;
    private final String dimensionKey;

    public DimensionTransfer(String message, String dimensionKey) {
        this.message = message;
        this.dimensionKey = dimensionKey;
    }

    /** The raw message as received; it is stored as is. */
    public String getMessage() {
        return message;
    }

    public String getDimensionKey() {
        return dimensionKey;
    }
}

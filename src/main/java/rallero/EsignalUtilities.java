package rallero;

/**
 * Helpers for the outside quote feed.
 */
public final class EsignalUtilities {

    /** The kinds of data the outside feed can deliver for an exchange. */
    public enum DataType {
        TOP,
        DEPTH,
        HISTORY
    }

    private EsignalUtilities() {
    }
}

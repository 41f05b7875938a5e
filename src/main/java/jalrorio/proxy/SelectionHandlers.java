package jalrorio.proxy;

/**
 * Shared selection handlers.
 */
public final class SelectionHandlers {

    /** For filters in the middle of a chain: refilling the next filter is all a choice does. */
    public static final SelectionHandler DEFAULT = filter -> { };

    private SelectionHandlers() {
    }
}

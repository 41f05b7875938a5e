package trader.common;

/**
 * A window that can be closed by its owner, e.g. when the session it belongs to ends.
 */
public interface CloseableWindow {

    /** Closes the window and releases what it holds. */
    void dispose();
}

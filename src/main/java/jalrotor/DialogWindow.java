package jalrotor;

/**
 * A window shown as a dialog: it has a key the server's answers are sent back under, and the
 * account pages in it only refresh while it is active and not minimized.
 */
public interface DialogWindow extends belvalio.IContentProvider {
    /** The key requests made for this window are tagged with. */
    String getWindowKey();

    boolean isMinimized();

    /** The dialog is showing and not minimized. */
    default boolean isDialogActive() {
        return !isMinimized();
    }
}

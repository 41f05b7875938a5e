package trader.common.factory;

/**
 * Told when a managed window moves in the window order or its state flags change.
 */
public interface WindowOrderListener {

    /** The window's place in the window order changed; forced when not asked for by the user. */
    void onIndexChanged(int index, boolean forced);

    /** The window's pace, minimized or maximized flags changed. */
    void onFlagsChanged(boolean paceChanged, boolean minimized, boolean maximized);

    /** Saves the window's settings with the factory's save flags; by default a managed window's plain save. */
    default void saveSettings(boolean flatten, boolean onExit, boolean inBackground) {
        if (this instanceof corpEventsKey) {
            ((corpEventsKey) this).saveSettings();
        }
    }
}

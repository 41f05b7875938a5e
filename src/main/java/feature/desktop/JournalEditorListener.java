package feature.desktop;

/**
 * Hears changes of a desktop's settings: its visibility and its lock. Listeners override the
 * changes they care about.
 */
public interface JournalEditorListener {

    /** The desktop was shown or hidden. */
    default void onStateChanged(boolean visible) {
    }

    /** The desktop layout was locked or unlocked. */
    default void lockChanged(boolean locked) {
    }
}

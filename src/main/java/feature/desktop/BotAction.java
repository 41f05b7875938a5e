package feature.desktop;

/**
 * Told when the selected frame of a desktop tab changes, and when a frame is dismissed or
 * cancelled. A frame that loses the selection counts as dismissed unless the listener says
 * otherwise.
 */
public interface BotAction {

    /** The frame is no longer shown as chosen (it lost the selection or was closed). */
    default void onDismissed(DesktopFrame frame) {
    }

    /** The frame was closed without being used. */
    default void onCancelled(DesktopFrame frame) {
    }

    /** The frame became the selected one. */
    default void frameSelected(DesktopFrame frame) {
    }

    /** The frame lost the selection. */
    default void frameDeselected(DesktopFrame frame) {
        onDismissed(frame);
    }
}

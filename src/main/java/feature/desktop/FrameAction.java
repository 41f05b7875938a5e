package feature.desktop;

/**
 * Work done on each desktop frame of a tab, as in DesktopPane.forEachFrame.
 */
public interface FrameAction {

    void configure(DesktopFrame frame);

    /** Runs the work on one frame. */
    default void apply(DesktopFrame frame) {
        configure(frame);
    }
}

package feature.desktop;

/**
 * Builds the content of the desktop windows it accepts, e.g. those of one page.
 */
public interface WindowHandler {

    /** True when the handler builds the window's content; a handler of other windows accepts none. */
    default boolean accepts(DesktopWindow window) {
        return false;
    }

    /** Builds the window's content; with no content of its own the window is shown as it is. */
    default void open(DesktopWindow window) {
        window.setVisible(true);
    }
}

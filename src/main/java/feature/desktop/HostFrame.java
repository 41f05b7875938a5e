package feature.desktop;

import java.awt.Window;

/**
 * The top window a desktop host lives in, with the tags its layout is saved under.
 */
public interface HostFrame {

    Window getWindow();

    /** The frame that hosts the desktop: the frame itself. */
    default HostFrame getHost() { return this; }

    /** The main tag of the window in saved layouts. */
    String windowTag();

    /** The second tag of the window in saved layouts; null when it has none. */
    String windowTagSecondary();

    /** Position and size of the window on screen. */
    default int getX() {
        return getWindow().getX();
    }

    default int getY() {
        return getWindow().getY();
    }

    default int getWidth() {
        return getWindow().getWidth();
    }

    default int getHeight() {
        return getWindow().getHeight();
    }

    /** Moves and sizes the window, e.g. to take in frames dragged past its edges. */
    default void setFrameBounds(java.awt.Rectangle bounds) {
        getWindow().setBounds(bounds);
        getWindow().validate();
    }
}

package feature.desktop;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JFrame;

import belvalio.WindowConfiguration;

/**
 * Holds the top-level frame a desktop is shown in, with the configuration its bounds are saved
 * in.
 */
public interface FrameHolder {

    JFrame getFrame();

    WindowConfiguration getConfiguration();

    default Window getWindow() {
        return getFrame();
    }

    /** The window that owns popups of the desktop. */
    default Window getOwner() {
        return getFrame();
    }

    /** The top-level window that owns windows docked into the desktop. */
    default Window getOwnerWindow() {
        return getFrame();
    }

    /** The window sidecars of the desktop are placed next to. */
    default Window getAnchor() {
        return getFrame();
    }

    /** Enables or disables the frame. */
    default void setEnabled(boolean enabled) {
        Window window = getWindow();
        if (window != null) {
            window.setEnabled(enabled);
        }
    }

    /** The frame's state: normal, iconified or maximized, as Frame constants. */
    default int getExtendedState() {
        JFrame frame = getFrame();
        return frame != null ? frame.getExtendedState() : Frame.NORMAL;
    }
}

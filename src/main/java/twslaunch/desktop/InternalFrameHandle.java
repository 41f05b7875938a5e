package twslaunch.desktop;

import java.awt.Window;

/**
 * The desktop frame that shows a window of its own inside the desktop; it remembers that window so
 * it can be given back when the window leaves the desktop.
 */
public class InternalFrameHandle extends DesktopFrame {

    private final Window hostedWindow;

    public InternalFrameHandle(String title, Window hostedWindow) {
        super(title);
        this.hostedWindow = hostedWindow;
    }

    /** The window whose content this frame shows. */
    public Window getHostedWindow() {
        return hostedWindow;
    }
}

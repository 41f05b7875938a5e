package trader.common;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Checks of where windows stand on the screens.
 */
public class StructureEventHandler {

    /** The least part of a window, in pixels each way, that must be on a screen to count as shown. */
    private static final int MIN_VISIBLE = 32;

    /** The window whose structure events the handler follows; null while it has none. */
    private final Window window;

    private StructureEventHandler() {
        this(null);
    }

    public StructureEventHandler(Window window) {
        this.window = window;
    }

    public Window getWindow() {
        return window;
    }

    /** Drops the window's laid-out structure; refresh lays it out again. */
    public void clear() {
        if (window != null) {
            window.invalidate();
        }
    }

    /** Lays the window out again and moves it back onto a screen when too little of it is shown. */
    public void refresh() {
        if (window == null) {
            return;
        }
        window.validate();
        if (!GraphicsEnvironment.isHeadless() && !isOnScreen(window)) {
            window.setLocationRelativeTo(null);
        }
        window.repaint();
    }

    /** Whether enough of the window lies on one of the screens to be reached by the user. */
    public static boolean isOnScreen(Window window) {
        if (window == null || GraphicsEnvironment.isHeadless()) {
            return false;
        }
        Rectangle bounds = window.getBounds();
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            Rectangle visible = device.getDefaultConfiguration().getBounds().intersection(bounds);
            if (visible.width >= Math.min(MIN_VISIBLE, bounds.width) && visible.height >= Math.min(MIN_VISIBLE, bounds.height)
                    && !visible.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}

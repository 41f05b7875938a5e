package trader.tab;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Places a window on the screen it stands on (the main screen when it stands on none).
 */
public class WindowPlacement {

    private final Window window;

    public WindowPlacement(Window window) {
        this.window = window;
    }

    /** Centers the window on its screen horizontally, vertically or both. */
    public void center(boolean horizontal, boolean vertical) {
        Rectangle screen = window.getGraphicsConfiguration() != null
                ? window.getGraphicsConfiguration().getBounds()
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Rectangle bounds = window.getBounds();
        int x = horizontal ? screen.x + (screen.width - bounds.width) / 2 : bounds.x;
        int y = vertical ? screen.y + (screen.height - bounds.height) / 2 : bounds.y;
        window.setLocation(Math.max(screen.x, x), Math.max(screen.y, y));
    }
}

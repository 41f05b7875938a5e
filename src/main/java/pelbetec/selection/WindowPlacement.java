package pelbetec.selection;

import java.awt.Rectangle;
import java.awt.Window;

/**
 * Where a window opened for a selection goes: beside the bounds of what was selected, or centred
 * over the window the selection was made in.
 */
public class WindowPlacement {
    private final Rectangle bounds;
    private final Window owner;

    public WindowPlacement(Rectangle bounds, Window owner) {
        this.bounds = bounds;
        this.owner = owner;
    }

    /** Moves the window into place; with fit its size is kept within the screen. */
    public void place(Window window, boolean fit) {
        if (window == null) {
            return;
        }
        if (bounds != null && !bounds.isEmpty()) {
            window.setLocation(bounds.x + bounds.width, bounds.y);
        } else {
            window.setLocationRelativeTo(owner);
        }
        if (fit && window.getGraphicsConfiguration() != null) {
            Rectangle screen = window.getGraphicsConfiguration().getBounds();
            Rectangle w = window.getBounds().intersection(screen);
            if (!w.equals(window.getBounds())) {
                window.setBounds(Math.max(screen.x, Math.min(window.getX(), screen.x + screen.width - window.getWidth())),
                        Math.max(screen.y, Math.min(window.getY(), screen.y + screen.height - window.getHeight())),
                        Math.min(window.getWidth(), screen.width), Math.min(window.getHeight(), screen.height));
            }
        }
    }
}

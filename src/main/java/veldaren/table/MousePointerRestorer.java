package veldaren.table;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;

import javax.swing.SwingUtilities;

/**
 * Remembers where the mouse pointer is over a popup, so that it can be put at the same place
 * over the popup that replaces it.
 */
final class MousePointerRestorer {

    // The pointer position relative to the popup it was captured on.
    private final Point offset;

    private MousePointerRestorer(Point offset) {
        this.offset = offset;
    }

    /** Captures the pointer relative to the component; null when the pointer is not known. */
    static MousePointerRestorer capture(Component component) {
        PointerInfo info = MouseInfo.getPointerInfo();
        if (info == null || component == null || !component.isShowing()) {
            return null;
        }
        Point p = info.getLocation();
        SwingUtilities.convertPointFromScreen(p, component);
        return new MousePointerRestorer(p);
    }

    /** Moves the pointer to the captured position over the given component, if it is shown. */
    void restore(Component component) {
        if (component == null || !component.isShowing()) {
            return;
        }
        Point p = new Point(offset);
        SwingUtilities.convertPointToScreen(p, component);
        try {
            new Robot().mouseMove(p.x, p.y);
        } catch (AWTException | SecurityException e) {
            // The pointer stays where it is where it cannot be moved.
        }
    }
}

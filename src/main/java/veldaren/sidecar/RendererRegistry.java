package veldaren.sidecar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Places popup views near what they were opened from: at the given screen point, or centred
 * over the reference component, kept inside the screen the point lies on.
 */
public final class RendererRegistry {

    private RendererRegistry() {
    }

    /**
     * Moves the target to the screen point (e.g. just below the clicked cell); with no point it
     * is centred over the reference, or over the screen when there is no reference either.
     */
    public static void placeNear(Component reference, Component target, Point screenPoint) {
        if (target == null) {
            return;
        }
        Dimension size = target.getSize();
        if (size.width == 0 || size.height == 0) {
            size = target.getPreferredSize();
        }
        Point at;
        if (screenPoint != null) {
            at = new Point(screenPoint);
        } else if (reference != null && reference.isShowing()) {
            Point origin = reference.getLocationOnScreen();
            at = new Point(origin.x + (reference.getWidth() - size.width) / 2, origin.y + (reference.getHeight() - size.height) / 2);
        } else {
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            at = new Point(screen.x + (screen.width - size.width) / 2, screen.y + (screen.height - size.height) / 2);
        }
        Rectangle screen = screenAt(at);
        at.x = Math.max(screen.x, Math.min(at.x, screen.x + screen.width - size.width));
        at.y = Math.max(screen.y, Math.min(at.y, screen.y + screen.height - size.height));
        if (!(target instanceof Window) && target.getParent() != null) {
            SwingUtilities.convertPointFromScreen(at, target.getParent());
        }
        target.setLocation(at);
    }

    private static Rectangle screenAt(Point p) {
        for (java.awt.GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration gc = device.getDefaultConfiguration();
            if (gc.getBounds().contains(p)) {
                Rectangle r = gc.getBounds();
                Insets i = Toolkit.getDefaultToolkit().getScreenInsets(gc);
                return new Rectangle(r.x + i.left, r.y + i.top, r.width - i.left - i.right, r.height - i.top - i.bottom);
            }
        }
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}

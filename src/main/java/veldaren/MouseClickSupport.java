package veldaren;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

/**
 * Passes a click that a child handled in part, e.g. on a label's icon, on to the nearest
 * ancestor that listens for mouse clicks, so the enclosing view acts on it.
 */
public final class MouseClickSupport {

    private MouseClickSupport() {
    }

    /** Hands the click to the first ancestor of its component with mouse listeners. */
    public static void handleClick(MouseEvent e) {
        Component source = e.getComponent();
        Component target = source == null ? null : source.getParent();
        while (target != null && target.getMouseListeners().length == 0) {
            target = target.getParent();
        }
        if (target == null) {
            return;
        }
        MouseEvent converted = SwingUtilities.convertMouseEvent(source, e, target);
        for (MouseListener l : target.getMouseListeners()) {
            l.mouseClicked(converted);
        }
    }
}

package feature.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A layer drawn over an owner component while the mouse is on one of its target components. The
 * painter draws it; a click on it runs the action.
 */
public abstract class Overlay {
    private final JComponent owner;
    private final OverlayPainter painter;
    private final JComponent[] targets;
    private final OverlayAction action;
    private Rectangle bounds;

    protected Overlay(JComponent owner, OverlayPainter painter, JComponent[] targets, OverlayAction action) {
        this.owner = owner;
        this.painter = painter;
        this.targets = targets != null ? targets.clone() : new JComponent[0];
        this.action = action;
    }

    public JComponent getOwner() {
        return owner;
    }

    public OverlayPainter getPainter() {
        return painter;
    }

    public JComponent[] getTargets() {
        return targets.clone();
    }

    public OverlayAction getAction() {
        return action;
    }

    /** Whether the component is one the overlay reacts to. */
    public boolean isTarget(Object component) {
        for (JComponent target : targets) {
            if (target == component) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowing() {
        return bounds != null;
    }

    public Rectangle getBounds() {
        return bounds != null ? new Rectangle(bounds) : null;
    }

    /** Shows the overlay over the area of the owner. */
    public void show(Rectangle area) {
        Rectangle old = bounds;
        bounds = new Rectangle(area);
        repaint(old);
        repaint(bounds);
    }

    public void hide() {
        Rectangle old = bounds;
        bounds = null;
        repaint(old);
    }

    /** Paints the overlay when it is showing; the owner calls this after painting itself. */
    public void paint(Graphics g) {
        if (bounds != null && painter != null) {
            painter.paint((Graphics2D) g, owner, bounds);
        }
    }

    /** Runs the action when the point, in owner coordinates, is on the showing overlay. */
    public boolean click(int x, int y) {
        if (bounds == null || !bounds.contains(x, y) || action == null) {
            return false;
        }
        action.perform();
        return true;
    }

    private void repaint(Rectangle area) {
        if (area != null && owner != null) {
            owner.repaint(area);
        }
    }
}

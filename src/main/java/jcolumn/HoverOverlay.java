/*
 * Shows an overlay over a target while the mouse is on it. One shared listener is added to every
 * target: it places the overlay over the entered target's area, hides it on exit, and sends clicks
 * to the overlay in the owner's coordinates.
 */
package jcolumn;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import feature.ui.Overlay;
import feature.ui.OverlayAction;
import feature.ui.OverlayPainter;

/**
 * An overlay shown over a target while the mouse is on it; a click on it runs its action.
 */
class HoverOverlay extends Overlay {

    HoverOverlay(JComponent owner, OverlayPainter painter, JComponent[] targets, OverlayAction action) {
        super(owner, painter, targets, action);
        MouseAdapter listener = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                show(areaOf(e.getComponent(), getOwner()));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hide();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Event points are relative to the clicked target, so they are converted to the
                // owner's space that areaOf also uses.
                java.awt.Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), getOwner());
                click(p.x, p.y);
            }
        };
        for (JComponent target : getTargets()) {
            target.addMouseListener(listener);
        }
    }

    /** The target's area in the owner's coordinates. */
    static Rectangle areaOf(java.awt.Component target, JComponent owner) {
        if (target == null || owner == null) {
            return new Rectangle();
        }
        // Bounds are relative to the parent, so conversion starts there: bounds at x=10 in a
        // parent at x=50 within the owner give x=60.
        return SwingUtilities.convertRectangle(target.getParent(), target.getBounds(), owner);
    }
}

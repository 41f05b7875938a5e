/*
 * Shows an overlay over a target component while the mouse is pressed on it, then, on release,
 * passes the release point to the overlay's click handling and hides it. One listener, built in
 * the constructor, serves every target.
 */
package jcolumn;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import feature.ui.Overlay;
import feature.ui.OverlayAction;
import feature.ui.OverlayPainter;

/**
 * An overlay shown over a target while the mouse is pressed on it; releasing on it runs its
 * action.
 */
class PressOverlay extends Overlay {

    PressOverlay(JComponent owner, OverlayPainter painter, JComponent[] targets, OverlayAction action) {
        super(owner, painter, targets, action);
        MouseAdapter listener = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                show(HoverOverlay.areaOf(e.getComponent(), getOwner()));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // The release point arrives in the released component's coordinates; click
                // receives it converted into the owner's coordinates.
                Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), getOwner());
                click(p.x, p.y);
                hide();
            }
        };
        for (JComponent target : getTargets()) {
            target.addMouseListener(listener);
        }
    }
}

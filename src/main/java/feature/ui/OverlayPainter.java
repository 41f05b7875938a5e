package feature.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/** Draws an overlay over its owner component. */
public interface OverlayPainter {

    /** Paints the overlay into the bounds, in the owner's coordinates. */
    void paint(Graphics2D g, JComponent owner, Rectangle bounds);
}

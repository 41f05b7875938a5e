package feature.mainwin.intro;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * An icon drawn in code. Subclasses paint on an antialiased copy of the graphics whose origin is
 * moved to the icon's corner, so they draw from 0,0.
 */
public abstract class PaintedIcon implements Icon {

    @Override
    public final void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
            g2.translate(x, y);
            paintIcon(c, g2, x, y);
        } finally {
            g2.dispose();
        }
    }

    /** Draws the icon; the graphics' origin is already at the icon's corner. */
    protected abstract void paintIcon(Component c, Graphics2D g2, int x, int y);
}

/*
 * Paints a round button on top of the Metal look. It draws an antialiased oval in the background
 * colour, then a diagonal gradient or disabled fill over it, then an up or down marker with a bar,
 * and finally the inherited content. Metal's focus and pressed painting are suppressed; a press
 * shows instead through gradient ends swapped for translucent white. The marker direction comes
 * from a StatefulButton's state, and any other component is treated as state 1.
 */
package veldaren.plaf.buttons;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalButtonUI;

import veldaren.plaf.ThemeManager;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

public class OvalButtonUI extends MetalButtonUI {
    /**
     * Alpha 130 and 10 out of 255, so a pressed button shows a faint white wash in place of the
     * normal gradient.
     */
    private static final Color pressedHighlight = new Color(255, 255, 255,
            130);
    private static final Color hoverHighlight = new Color(255, 255, 255, 10);

    protected Color getDisabledForeground() {
        return ThemeManager.getInstance().getDisabledForegroundColor();
    }

    protected Color getDisabledBackground() {
        return ThemeManager.getInstance().getDisabledBackgroundColor();
    }

    protected Color getGradientStart(final AbstractButton b) {
        return b.getModel().isPressed() ? pressedHighlight : ButtonPaintUtil.GRADIENT_START;
    }

    protected Color getGradientEnd(final AbstractButton b) {
        return b.getModel().isPressed() ? hoverHighlight : ButtonPaintUtil.GRADIENT_END;
    }

    @Override
    protected void paintFocus(final Graphics g, final AbstractButton b,
            final Rectangle vr, final Rectangle tr, final Rectangle ir) {
        // do nothing
    }

    @Override
    protected void paintButtonPressed(final Graphics g, final AbstractButton b) {
        // do nothing
    }

    @Override
    public void update(final Graphics g, final JComponent c) {
        final Graphics2D g2d = (Graphics2D) g;
        final Color before = g.getColor();
        g.setColor(c.getBackground());

        // Only an opaque button fills its rectangular background; a non-opaque one keeps whatever
        // lies behind its corners.
        if (c.isOpaque()) {
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        final Rectangle oldClip = g2d.getClipBounds();
        // The first oval is clipped to the component bounds, and the earlier clip bounds are
        // restored right after.
        g2d.setClip(oldClip.intersection(new Rectangle(0, 0, c.getWidth(), c
                .getHeight())));
        g.fillOval(0, 0, c.getWidth(), c.getHeight());
        g2d.setClip(oldClip);

        final Color gradientStart = getGradientStart((AbstractButton) c);
        final Color gradientEnd = getGradientEnd((AbstractButton) c);

        if (!c.isEnabled()) {
            g.setColor(getDisabledBackground());
        } else {
            // The gradient runs diagonally from the top-left corner to the bottom-right corner.
            g2d.setPaint(new GradientPaint(0, 0, gradientStart, c.getWidth(), c
                    .getHeight(), gradientEnd));
        }

        g.fillOval(0, 0, c.getWidth(), c.getHeight());
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        g.setColor(c.isEnabled() ? Color.WHITE : getDisabledForeground());
        paintIndicator(g, c);
        // The caller's colour is restored before the inherited paint draws text and icon.
        g.setColor(before);
        paint(g, c);
    }

    protected void paintIndicator(final Graphics g, final Component c) {
        final Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        final int status = getIndicatorState(c);
        // State 1 gets the up marker; every other state gets the down marker.
        if (status != 1) {
            ButtonPaintUtil.paintDownMarker(g2d, c.getWidth(), c.getHeight());
        } else {
            ButtonPaintUtil.paintUpMarker(g2d, c.getWidth(), c.getHeight());
        }
        drawIndicator(status, g2d, c.getWidth(), c.getHeight());

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    }

    protected void drawIndicator(final int status, final Graphics2D g2d,
            final int width, final int height) {
        // Positions scale with width. For width 40, state 1 puts a 24 by 2 bar at y 12, spanning x
        // 8 to 32; with height 60, any other state puts it at y 46.
        float yPos;
        if (status == 1) {
            yPos = width * 0.3f;
        } else {
            yPos = height - width * 0.35f;
        }

        final GeneralPath gp = new GeneralPath();
        gp.moveTo(width * 0.8f, yPos);
        gp.lineTo(width * 0.8f, yPos + width * 0.05f);
        gp.lineTo(width * 0.2f, yPos + width * 0.05f);
        gp.lineTo(width * 0.2f, yPos);
        g2d.fill(gp);
    }

    private int getIndicatorState(final Component c) {
        int status = 1;
        if (c instanceof StatefulButton) {
            status = ((StatefulButton) c).getState();
        }

        return status;
    }
}

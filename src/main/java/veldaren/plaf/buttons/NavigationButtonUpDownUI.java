/*
 * Paints the up/down navigation button: the inherited rounded look first, then a pressed tint on
 * the top half, a pending pressed paint, a translucent animated band and a white direction marker.
 * The animation is driven from outside through setAnimating, setStep, setAlpha and setBackward.
 * These only store values that the next paint reads, so callers set them and then repaint. paint
 * puts back the antialiasing hint and composite it changes. Text is drawn normally or turned a
 * quarter turn, depending on the button's text orientation.
 */
package veldaren.plaf.buttons;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import veldaren.plaf.JtsRoundedButtonUI;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

public class NavigationButtonUpDownUI extends JtsRoundedButtonUI {
    private static final Color baseColor = new Color(112, 146, 190);
    /**
     * Two darker steps of the base blue give the band's edge colour; a pressed button darkens it
     * once more.
     */
    private static final Color shadowColor = baseColor.darker().darker();
    private static final float arcRatio = 0.875f;
    private static final Color pressedColor = ButtonPaintUtil.GRADIENT_START.darker()
            .darker();
    private static final Color focusColor = ButtonPaintUtil.GRADIENT_END;
    private boolean m_animating;
    private int m_step;
    /**
     * Starts at 0, so until setAlpha is called the band is drawn fully transparent; AlphaComposite
     * accepts only values from 0 to 1.
     */
    private float m_alpha;
    private boolean m_backward;

    @Override
    protected float getArcRatio() {
        return arcRatio;
    }

    public boolean isAnimating() {
        return m_animating;
    }

    public void setStep(final int step) {
        this.m_step = step;
    }

    public void setAnimating(final boolean animating) {
        this.m_animating = animating;
    }

    public void setAlpha(final float alpha) {
        this.m_alpha = alpha;
    }

    public void setBackward(final boolean backward) {
        this.m_backward = backward;
    }

    protected Color getThemeForeground() {
        return ThemeManager.getInstance().getDisabledForegroundColor();
    }

    protected Color getThemeBackground() {
        return ThemeManager.getInstance().getDisabledBackgroundColor();
    }

    @Override
    protected Color getPressedColor(final AbstractButton b) {
        return pressedColor;
    }

    @Override
    protected Color getFocusColor(final AbstractButton b) {
        return focusColor;
    }

    @Override
    protected int getComponentWidth(final Component c) {
        // Uses the full component width, insets included, truncated to an int.
        return (int) c.getSize().getWidth();
    }

    @Override
    protected Color getComponentBackground(final JComponent c) {
        return c.getBackground();
    }

    @Override
    protected void paintButtonPressed(final Graphics g, final AbstractButton b) {
        // A disabled button never shows the pressed paint, including the pending press that paint
        // requests.
        if (b.isEnabled()) {
            super.paintButtonPressed(g, b);
        }
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        super.paint(g, c);

        final Graphics2D g2d = (Graphics2D) g;
        final Object antialiasing = g2d
                .getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        try {
            Color startColor = ButtonPaintUtil.GRADIENT_BASE;
            Color endColor = ButtonPaintUtil.GRADIENT_BASE;
            final int status = getButtonState(c);

            boolean clip = false;

            // Only status 3 clips and uses the pressed colour; every other status keeps both
            // gradient ends at the base colour, giving a flat fill.
            switch (status) {
            case 3:
                clip = true;
                startColor = getPressedColor((AbstractButton) c);
                break;
            default:
                break;
            }

            if (c.isEnabled()) {
                // The cyclic gradient runs straight down from the top centre to half the width,
                // then repeats.
                g2d.setPaint(new GradientPaint(c.getWidth() / 2, 0,
                        startColor, c.getWidth() / 2, c.getWidth() / 2,
                        endColor, true));
            } else {
                g.setColor(getThemeBackground());
            }

            final Rectangle oldRect = g2d.getClipBounds();
            if (clip) {
                final Shape oldClip = g2d.getClip();
                try {
                    // Only the top half of a width-sized circle is kept: for width 40 the oval is
                    // 40 by 40 and the clip is 40 by 20, intersected with the current clip bounds.
                    final Rectangle newClip = new Rectangle(0, 0, c.getWidth(),
                            c.getWidth() / 2);
                    g2d.setClip(oldRect.intersection(newClip));
                    g.fillOval(0, 0, c.getWidth(), c.getWidth());
                } finally {
                    g2d.setClip(oldClip);
                }
            }

            NavigationButton b = (NavigationButton) c;
            // A press requested by the button is painted once, and the flag is cleared so the next
            // repaint does not draw it again.
            if (b.isPressPending()) {
                paintButtonPressed(g2d, b);
                b.setPressPending(false);
            }

            final Composite before = g2d.getComposite();
            try {
                // The band is blended at m_alpha, and the earlier composite is put back even if
                // painting throws.
                g2d.setComposite(AlphaComposite.getInstance(
                        AlphaComposite.SRC_OVER, m_alpha));
                paintAnimationFrame(c, g2d, status);
            } finally {
                g2d.setComposite(before);
            }

            // Receives the clip bounds captured before the tint; the marker step sets the clip to
            // them.
            paintClippedIndicator(c, g2d, status, oldRect);
        } finally {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing);
        }
    }

    /** Band of the backward animation: it moves from the right edge to the left by step. */
    private void paintBackwardStep(final NavigationButton b, final Graphics2D g2d, final Color edge,
            final Color center, final Color edge2, final int step) {
        final int band = Math.max(2, b.getWidth() / 4);
        // For width 40 and step 3 the band is 10 wide and x = 40 - 10 - 12 = 18; step 0 places the
        // band flush against the right edge.
        final int x = b.getWidth() - band - (step * b.getWidth()) / 10;
        paintBand(g2d, x, band, b.getHeight(), edge, center, edge2);
    }

    /** Band of the forward animation: it moves from the left edge to the right by step. */
    private void paintForwardStep(final NavigationButton b, final Graphics2D g2d, final Color edge,
            final Color center, final Color edge2, final int step) {
        final int band = Math.max(2, b.getWidth() / 4);
        // For width 40 and step 3 the band starts at x 12; each step moves it a tenth of the
        // width.
        final int x = (step * b.getWidth()) / 10;
        paintBand(g2d, x, band, b.getHeight(), edge, center, edge2);
    }

    private static void paintBand(final Graphics2D g2d, final int x, final int band, final int height,
            final Color edge, final Color center, final Color edge2) {
        // Each half is a horizontal gradient toward the centre colour; the right half takes band -
        // half pixels, so a band of 11 splits into 5 and 6 with no gap.
        final int half = band / 2;
        g2d.setPaint(new GradientPaint(x, 0, edge, x + half, 0, center));
        g2d.fillRect(x, 0, half, height);
        g2d.setPaint(new GradientPaint(x + half, 0, center, x + band, 0, edge2));
        g2d.fillRect(x + half, 0, band - half, height);
    }

    private void paintAnimationFrame(final JComponent c, final Graphics2D g2d,
            final int status) {
        // With animation off nothing is drawn, whatever step, alpha or direction are stored.
        if (!m_animating) {
            return;
        }

        Color base = baseColor;
        Color shade = shadowColor;
        final NavigationButton button = (NavigationButton) c;
        if (button.getModel().isPressed()) {
            shade = shadowColor.darker();
        }

        if (m_backward) {
            paintBackwardStep(button, g2d, shade, base, shade, m_step);
        } else {
            paintForwardStep(button, g2d, shade, base, shade,
                    m_step);
        }
    }

    private void paintClippedIndicator(final JComponent c, final Graphics2D g2d,
            final int status, final Rectangle oldRect) {
        final Object antialiasing = g2d
                .getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        try {
            g2d.setClip(oldRect);
            g2d.setColor(c.isEnabled() ? Color.WHITE : getThemeForeground());

            // Edge 1 draws the down marker and edge 3 the up marker. A zero status with the
            // direction shown takes its edge from the mapped direction, where mapped value 1 gives
            // the down marker and 2 the up marker.
            int markerEdge = status;
            // Without an explicit state, the marker follows the button's direction
            if (markerEdge == 0 && (c instanceof NavigationButton)
                    && ((NavigationButton) c).isDirectionShown()) {
                switch (OrientationMapping.directionMap[((NavigationButton) c).getDirection()
                        .ordinal()]) {
                case 1:
                    markerEdge = 1;
                    break;
                case 2:
                    markerEdge = 3;
                    break;
                default:
                    break;
                }
            }

            switch (markerEdge) {
            case 1:
                ButtonPaintUtil.paintDownMarker(g2d, c.getWidth(), c.getHeight());
                break;
            case 3:
                ButtonPaintUtil.paintUpMarker(g2d, c.getWidth(), c.getHeight());
                break;
            default:
                break;
            }
        } finally {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing);
        }
    }

    @Override
    protected void paintText(final Graphics g, final AbstractButton b,
            final Rectangle textRect, final String text) {
        // Orientation 2, the inherited text painting, applies to other button types and to empty
        // text.
        int orientation = 2;
        if ((b instanceof NavigationButton)
                && StringUtils.isNotEmpty(b.getText())) {
            orientation = ((NavigationButton) b).getTextOrientation();
        }

        switch (orientation) {
        case 5:
            final String txt = b.getText();
            final int horizontalOffset = 7;
            // These offsets are in rotated coordinates: after the quarter turn the baseline sits 4
            // pixels in from the left edge and the text starts 7 pixels from the top, running
            // downward.
            textRect.x = horizontalOffset;
            final int verticalOffset = 4;
            textRect.y = -verticalOffset;

            final double angle = Math.PI / 2;
            final Graphics2D g2d = (Graphics2D) g;
            g2d.rotate(angle);

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            if (b.getModel().isEnabled()) {
                g.setColor(b.getForeground());
                g2d.drawString(txt, textRect.x, textRect.y);
            } else {
                // Disabled text is drawn twice, a lighter copy and a darker copy shifted by one
                // pixel, giving an engraved look.
                g.setColor(b.getBackground().brighter());
                g2d.drawString(txt, textRect.x, textRect.y);
                g.setColor(b.getBackground().darker());
                g2d.drawString(txt, textRect.x - 1, textRect.y + 1);
            }
            // The rotation is undone so that later painting on this Graphics is not turned.
            g2d.rotate(-angle);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            break;

        case 2:
            super.paintText(g, b, textRect, text);
            break;

        // Any other orientation is logged and no text is painted.
        default:
            StringUtils.logError("Unexpected text orientation:"
                    + orientation);
        }
    }
}

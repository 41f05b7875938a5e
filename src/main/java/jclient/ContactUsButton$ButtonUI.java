package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

import belvalio.ScaleFactor;

/**
 * The look of a toolbar button: no fill of its own, a light rounded fill while the mouse is over
 * it or it is pressed, and side padding that follows the toolbar font's scale (half of it in a
 * compact toolbar).
 */
public class ContactUsButton$ButtonUI extends BasicButtonUI {

    private static final int PADDING = 6;
    private static final Color DEFAULT_HOVER = new Color(255, 255, 255, 40);

    private final ToolbarButton button;
    private final Color hoverColor;

    /** A look for the button; a null hover colour uses a light translucent white. */
    ContactUsButton$ButtonUI(ToolbarButton button, Color hoverColor) {
        this.button = button;
        this.hoverColor = hoverColor != null ? hoverColor : DEFAULT_HOVER;
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        b.setContentAreaFilled(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ButtonModel model = ((AbstractButton) c).getModel();
        if (model.isEnabled() && (model.isRollover() || model.isPressed())) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // A pressed button gets the hover fill twice as strong.
            int alpha = model.isPressed() ? Math.min(255, hoverColor.getAlpha() * 2) : hoverColor.getAlpha();
            g2.setColor(new Color(hoverColor.getRed(), hoverColor.getGreen(), hoverColor.getBlue(), alpha));
            g2.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), 6, 6);
            g2.dispose();
        }
        super.paint(g, c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        if (size == null) {
            return null;
        }
        int padding = ToolbarButton.isCompact(button) ? PADDING / 2 : PADDING;
        ScaleFactor scale = ToolbarButton.scaleFactorOf(button);
        if (scale != null) {
            padding = scale.scale(padding);
        }
        return new Dimension(size.width + 2 * padding, size.height);
    }
}

/*
 * Paints an IconButton through the rounded button look, choosing among a two-tone compact
 * background, the inherited painting, or a solid fill in the button's border colour. Two
 * IconButton references are held: outer supplies the border, the raised flag and the border
 * colour, while m_iconButton supplies the compact flag and the inactive colours. After a custom
 * background, paint draws the content and paintRolloverState lays a raised or flat fill over it
 * while the model reports rollover. Pressed and focus overlays are turned off.
 */
package veldaren.plaf.buttons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.Border;

import veldaren.plaf.JtsRoundedButtonUI;

import jutils.StringUtils;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

class IconButton$IconButtonUI extends JtsRoundedButtonUI {
    private IconButton m_iconButton;
    final IconButton outer;

    public IconButton$IconButtonUI(IconButton that, final IconButton button) {
        super();
        this.outer = that;
        this.m_iconButton = button;
    }

    @Override
    protected Border getIconBorder() {
        return outer.createBorder();
    }

    @Override
    protected boolean isRollover2(final JComponent c) {
        final ButtonModel model = ((AbstractButton) c).getModel();
        return model.isRollover();
    }

    /**
     * The buttonColor argument is not used; the fill always covers the whole button, from (0,0) to
     * its width and height.
     */
    @Override
    protected void paintButtonFill(final AbstractButton b, final Graphics2D g2d,
            final Color buttonColor) {
        if (outer.isRaised()) {
            ButtonPaintUtil.paintRaisedFill(new Rectangle(0, 0, b.getWidth(), b
                    .getHeight()), g2d, false);
        } else {
            ButtonPaintUtil.paintFlatFill(new Rectangle(0, 0, b.getWidth(), b
                    .getHeight()), g2d, false);
        }
    }

    @Override
    protected void paintPressedOverlay(final Graphics2D g2d, final AbstractButton b) {
        // Paint nothing
    }

    @Override
    protected void paintFocusOverlay(final Graphics2D g2d, final AbstractButton b) {
        // Paint nothing
    }

    @SuppressWarnings("unused")
    @Override
    public void update(final Graphics g, final JComponent c) {
        final AbstractButton b = (AbstractButton) c;

        final ButtonModel model = b.getModel();
        final Graphics2D g2d = (Graphics2D) g;
        boolean compact = m_iconButton.isCompact();

        // Compact mode splits the height with integer division: for height 21 each half is 10
        // rows, drawn at y 0 and y 10.
        if (compact) {
            g2d.setPaint(m_iconButton.getInactiveUpColor());
            g2d.fillRect(0, 0, c.getWidth(), c.getHeight() / 2);
            g2d.setPaint(m_iconButton.getInactiveBottomColor());
            g2d.fillRect(0, c.getHeight() / 2, c.getWidth(), c
                    .getHeight() / 2);
            g2d.setPaint(outer.getBorderColor());
            paint(g2d, c);
            paintRolloverState(c, b, model, g2d);
        } else if (StringUtils.areEqual(outer.getBorderColor(),
                IconButton.getDefaultBorderColor())) {
            super.update(g, c);
        } else {
            // Any other border colour becomes a solid background across the full bounds, with
            // content and rollover fill drawn over it.
            g2d.setPaint(outer.getBorderColor());
            g2d.fillRect(0, 0, c.getWidth(), c.getHeight());
            paint(g2d, c);
            paintRolloverState(c, b, model, g2d);
        }
    }

    /**
     * The fill depends only on the model's rollover flag, which the button's mouse handling sets.
     */
    private void paintRolloverState(final JComponent c, final AbstractButton b,
            final ButtonModel model, final Graphics2D g2d) {
        if (model.isRollover()) {
            paintButtonFill(b, g2d, getComponentBackground(c));
        }
    }
}

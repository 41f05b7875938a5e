/*
 * Shared Metal button look used by ToolbarButton. It paints a shaded background only while the
 * pointer is over an unpressed button and draws two shaded vertical edge lines for the pressed
 * state. createUI hands every button the same singleton instance.
 */
package jclient.popup;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;

import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import twslaunch.jutils.ColorTools;

class RolloverButtonUI extends MetalButtonUI {
    private RolloverButtonUI() {}

    private static final MetalButtonUI instance = new RolloverButtonUI();
    
    public static ButtonUI createUI(JComponent c) {
        return instance;
    }
    
    /**
     * During rollover without a press, it fills from y=1 over the height minus 3, so a 30-pixel
     * button gets rows 1 to 27 filled, and then paints the content directly. Other states use the
     * normal Metal update.
     */
    public void update(Graphics g, JComponent c) {
        StringUtils[] flags = TypeSelectAction.flags();
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        
        if (flags != null) {
            if (model.isRollover())
                if (!model.isPressed()) {
                    g.setColor(ColorTools.shade(c.getBackground(), getShadeFactor
                            ()));
                    g.fillRect(0, 1, c.getWidth(), c.getHeight() - 3);
                    paint(g, c);
                    return;
                }
            super.update(g, c);
        }
    }

    /**
     * Only the left and right edges are drawn, from y=1 to the height minus 3, so a pressed button
     * shows side lines rather than a filled area.
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        Dimension d = b.getSize();
        g.setColor(ColorTools.shade(b.getBackground(), getShadeFactor()));
        g.drawLine(0, 1, 0, d.height - 3);
        g.drawLine(d.width - 1, 1, d.width - 1, d.height - 3);
    }

    /**
     * Used by both the rollover and pressed painting so that their shades match; a lighter factor
     * applies to the light theme.
     */
    private static float getShadeFactor() {
        return "light".equals(ThemeManager.currentTheme()) ?
                0.75F : 0.87F;
    }
}

/*
 * Paints a flat rounded button. installUI makes the button transparent and rollover-aware and
 * gives it an empty border sized from its font. paint fills the button shape with fillColor before
 * the basic UI draws the text and icon on top. fillColor works out the fill from the button
 * background and its model state, and subclasses may override it.
 */
package twslaunch.veldaren.plaf.modern;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

import twslaunch.veldaren.effect.FocusEffect;
import twslaunch.veldaren.plaf.ButtonPaintUtil;

/**
 * The rounded button of the modern look: a flat rounded fill in the button's background,
 * darker while pressed and lighter on rollover, with padding scaled to the font.
 */
public abstract class AbstractModernRoundedButtonUI extends BasicButtonUI {

    private static final double PADDING_X = 10;
    private static final double PADDING_Y = 3;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c;
        b.setOpaque(false);
        b.setRolloverEnabled(true);
        b.setContentAreaFilled(false);
        // Padding follows the font: at 12pt it stays 10 by 3 pixels, at 18pt it becomes
        // round(10*18/12)=15 by round(4.5)=5.
        int x = FontScaling.scale(c.getFont(), PADDING_X);
        int y = FontScaling.scale(c.getFont(), PADDING_Y);
        b.setBorder(BorderFactory.createEmptyBorder(y, x, y, x));
        c.addFocusListener(FocusEffect.focusListener());
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.removeFocusListener(FocusEffect.focusListener());
        super.uninstallUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        // The fill goes first so that super.paint draws the label and icon over it rather than
        // under it.
        g.setColor(fillColor(b));
        ButtonPaintUtil.paintButtonShape(g, 0, 0, c.getWidth(), c.getHeight());
        super.paint(g, c);
    }

    /** The fill for the button's state. */
    protected Color fillColor(AbstractButton b) {
        Color base = b.getBackground() != null ? b.getBackground() : UIManager.getColor("Button.background");
        if (base == null) {
            base = Color.LIGHT_GRAY;
        }
        ButtonModel model = b.getModel();
        // The order of checks decides the colour: disabled brightens whatever the model says,
        // pressed or selected darkens next, and rollover lightens by 20 percent only when neither
        // applies.
        if (!b.isEnabled()) {
            return base.brighter();
        }
        if (model.isPressed() || model.isSelected()) {
            return base.darker();
        }
        return model.isRollover() ? ModernColorAdjustment.adjustColor(base, ModernColorAdjustment.LIGHTEN_20) : base;
    }
}

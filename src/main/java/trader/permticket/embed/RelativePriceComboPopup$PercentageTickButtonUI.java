package trader.permticket.embed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Paints the relative price popup's mode buttons: a rounded face filled with a gradient from the
 * button's MULTI_GRADIENT colour, darker while the button is pressed. The corner arc is read from
 * BUTTON_ARC_LENGTH.
 */
class RelativePriceComboPopup$PercentageTickButtonUI extends BasicButtonUI {
    private static final int DEFAULT_ARC = 6;

    private final Color pressedColor;

    /** @param pressedColor fill of a pressed button; null for a darker shade of the gradient colour */
    RelativePriceComboPopup$PercentageTickButtonUI(Color pressedColor) {
        this.pressedColor = pressedColor;
    }

    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setContentAreaFilled(false);
        b.setBorderPainted(false);
        b.setFocusPainted(false);
        b.setOpaque(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton button = (AbstractButton) c;
        ButtonModel model = button.getModel();
        Object gradient = c.getClientProperty("MULTI_GRADIENT");
        Object arcValue = c.getClientProperty("BUTTON_ARC_LENGTH");
        Color base = gradient instanceof Color ? (Color) gradient : c.getBackground();
        int arc = arcValue instanceof Integer ? (Integer) arcValue : DEFAULT_ARC;
        boolean pressed = model.isPressed() || model.isSelected();
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (pressed) {
                g2.setColor(pressedColor != null ? pressedColor : base.darker());
            } else {
                g2.setPaint(new GradientPaint(0, 0, base.brighter(), 0, c.getHeight(), base));
            }
            g2.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), arc, arc);
        } finally {
            g2.dispose();
        }
        super.paint(g, c);
    }
}

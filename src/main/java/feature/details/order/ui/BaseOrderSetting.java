/*
 * A one-pixel frame around an input in the factory's disabled background color; it fills exactly
 * the one-pixel insets it reports.
 */
package feature.details.order.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/** The border of a disabled input: a plain frame in the disabled background color. */
class BaseOrderSetting implements Border {
    private final DetailsUiFactory factory;

    BaseOrderSetting(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color old = g.getColor();
        g.setColor(factory.getDisabledBackgroundColor());
        // Minus one keeps the frame inside the area: for width 100 and height 20, drawRect covers
        // columns 0 to 99 and rows 0 to 19.
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(old);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    @Override
    public boolean isBorderOpaque() {
        // Opaque, because every pixel of the border's insets is painted.
        return true;
    }
}

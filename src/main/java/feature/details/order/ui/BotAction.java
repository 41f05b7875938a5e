/*
 * A one-pixel border that paints nothing unless the component has the focus; then it dots the
 * outline in the factory's link color and restores the graphics color afterward.
 */
package feature.details.order.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/** The border of a link label: a dotted outline in the link color while it has the focus. */
class BotAction implements Border {
    private final DetailsUiFactory factory;

    BotAction(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (!c.hasFocus())
            return;
        Color old = g.getColor();
        g.setColor(DetailsUiFactory.linkColorOf(factory));
        // Top and bottom edges get every second pixel: for x 0 and width 5 the dots fall at 0, 2
        // and 4.
        for (int i = x; i < x + width; i += 2) {
            g.drawLine(i, y, i, y);
            g.drawLine(i, y + height - 1, i, y + height - 1);
        }
        // The same two-pixel step runs down the left and right edges, so a corner may be dotted
        // twice.
        for (int j = y; j < y + height; j += 2) {
            g.drawLine(x, j, x, j);
            g.drawLine(x + width - 1, j, x + width - 1, j);
        }
        g.setColor(old);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    @Override
    public boolean isBorderOpaque() {
        // Not opaque, since the gaps between dots stay unpainted, and so does the whole border
        // without the focus.
        return false;
    }
}

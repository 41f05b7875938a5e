package trader.permticket.header;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * The outline of a header LED: a rounded one-pixel line a shade darker than the LED, with a
 * small gap inside it.
 */
class ColumnBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private static final int ARC = 6;

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color background = c.getBackground();
        if (background == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(background.darker());
            g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 3, 1, 3);
        return insets;
    }
}

package trader.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel of fixed height that fills the area inside its border with one colour, even when it
 * is not opaque; used for separators and header strips.
 */
public class ColoredPanel extends JPanel {

    private Color color;
    private final int height;

    public ColoredPanel(Color color, int height) {
        this.color = color;
        this.height = height;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width, height);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, height);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (color == null) {
            return;
        }
        Insets in = getInsets();
        g.setColor(color);
        g.fillRect(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
    }
}

package trader.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A horizontal line one pixel thick across the component's width, with empty space of the
 * margin above and below it.
 */
public class SeparatorLine extends JComponent {

    private static final long serialVersionUID = 1L;

    private final Color color;
    private final int margin;

    public SeparatorLine(Color color, int margin) {
        this.color = color;
        this.margin = Math.max(0, margin);
        setOpaque(false);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(super.getPreferredSize().width, 1 + 2 * margin);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, 1 + 2 * margin);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(color != null ? color : getForeground());
        int y = getHeight() / 2;
        g.drawLine(0, y, getWidth() - 1, y);
    }
}

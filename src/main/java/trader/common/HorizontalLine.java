package trader.common;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A horizontal separator line across the component's width, drawn in its foreground colour with
 * the given thickness and centred vertically.
 */
public class HorizontalLine extends JComponent {

    private static final long serialVersionUID = 1L;

    /** How the line is drawn. */
    public enum Type {
        /** Hard pixel edges. */
        PLAIN,
        /** Smoothed edges, for lines of fractional look on scaled screens. */
        ANTIALIZING
    }

    private final Type type;
    private final int thickness;

    public HorizontalLine(Type type, int thickness) {
        this.type = type == null ? Type.PLAIN : type;
        this.thickness = Math.max(1, thickness);
    }

    public Type getType() {
        return type;
    }

    public int getThickness() {
        return thickness;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        return new Dimension(1, thickness);
    }

    @Override
    public Dimension getMinimumSize() {
        return isMinimumSizeSet() ? super.getMinimumSize() : new Dimension(0, thickness);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (isOpaque() && getBackground() != null) {
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            if (type == Type.ANTIALIZING) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            g2.setColor(getForeground());
            int y = (getHeight() - thickness) / 2;
            g2.fillRect(0, y, getWidth(), thickness);
        } finally {
            g2.dispose();
        }
    }
}

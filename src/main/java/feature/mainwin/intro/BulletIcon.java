package feature.mainwin.intro;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

/**
 * Round bullet shown before each item of the intro content. Its size follows the line height of
 * the content's current font.
 */
class BulletIcon extends PaintedIcon {
    private final IntroContent content;
    private final Color color;

    /**
     * @param content the intro content whose line height sizes the bullet
     * @param color the bullet color; null paints it in the label's foreground
     */
    BulletIcon(IntroContent content, Color color) {
        this.content = content;
        this.color = color;
    }

    @Override
    public int getIconWidth() {
        // The bullet sits in a square as wide as the line is high, so the text keeps its indent.
        return Math.max(getIconHeight(), 8);
    }

    @Override
    public int getIconHeight() {
        int height = content.getHeaderHeight();
        return height > 0 ? height : 12;
    }

    @Override
    protected void paintIcon(Component c, Graphics2D g2, int x, int y) {
        int size = getIconHeight();
        // A dot of a third of the line height, centred in the square.
        int dot = Math.max(size / 3, 3);
        g2.setColor(color != null ? color : c != null ? c.getForeground() : Color.WHITE);
        g2.fillOval((getIconWidth() - dot) / 2, (size - dot) / 2, dot, dot);
    }
}

package twslaunch.trader.common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon of one color that can be drawn in another, e.g. a link sign in the text color of a
 * list. The shape keeps its transparency; every drawn pixel takes the new color.
 */
public interface ColorableIcon extends Icon {

    /** This icon with every drawn pixel in the color, at the same size. */
    default Icon withColor(Color color) {
        int w = Math.max(1, getIconWidth());
        int h = Math.max(1, getIconHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            paintIcon(null, g, 0, 0);
        } finally {
            g.dispose();
        }
        int rgb = color.getRGB() & 0x00FFFFFF;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int alpha = image.getRGB(x, y) >>> 24;
                image.setRGB(x, y, (alpha << 24) | rgb);
            }
        }
        return new ImageIcon(image);
    }
}

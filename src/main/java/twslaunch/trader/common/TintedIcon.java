package twslaunch.trader.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import trader.common.Icons;

/**
 * An image icon drawn in one colour at any size, e.g. a state sign in the text colour of a cell.
 * The image keeps its transparency; every drawn pixel takes the colour.
 */
public class TintedIcon implements ColorableIcon {

    private final Icons source;

    public TintedIcon(Icons source) {
        this.source = source;
    }

    /** This icon in the colour, as a square of the given edge. */
    public Icon withColor(Color color, int edge) {
        int size = Math.max(1, edge);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.createGraphics();
        try {
            Image sized = source.getSizedImage(size);
            if (sized != null) {
                g.drawImage(sized, 0, 0, size, size, null);
            }
        } finally {
            g.dispose();
        }
        int rgb = color.getRGB() & 0x00FFFFFF;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int alpha = image.getRGB(x, y) >>> 24;
                image.setRGB(x, y, (alpha << 24) | rgb);
            }
        }
        return new ImageIcon(image);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        source.getIcon().paintIcon(c, g, x, y);
    }

    @Override
    public int getIconWidth() {
        return source.getIcon().getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return source.getIcon().getIconHeight();
    }
}

package veldaren.plaf;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Icons sized to a font: a menu item's flag icon grows with the item's font. */
public final class Flags {

    private Flags() {
    }

    /**
     * The icon scaled to the height, keeping its proportions; a null icon, a non-positive height
     * or an icon of that height already comes back as given.
     */
    public static Icon getIcon(Icon source, int height) {
        if (source == null || height <= 0 || source.getIconHeight() <= 0 || source.getIconHeight() == height) {
            return source;
        }
        BufferedImage image = new BufferedImage(Math.max(1, source.getIconWidth()), source.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            source.paintIcon(null, g, 0, 0);
        } finally {
            g.dispose();
        }
        int width = Math.max(1, Math.round(source.getIconWidth() * (float) height / source.getIconHeight()));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D sg = scaled.createGraphics();
        try {
            sg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            sg.drawImage(image, 0, 0, width, height, null);
        } finally {
            sg.dispose();
        }
        return new ImageIcon((Image) scaled);
    }
}

package feature.journal;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Sizes the journal's icons to the font they are shown with.
 */
public final class IconUtils {

    private IconUtils() {
    }

    /**
     * The icon scaled so its larger side is the given size, keeping its proportions; the icon
     * itself when it has no size or already has that size.
     */
    public static ImageIcon scale(ImageIcon icon, int size) {
        if (icon == null || size <= 0) {
            return icon;
        }
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        if (w <= 0 || h <= 0 || Math.max(w, h) == size) {
            return icon;
        }
        double factor = (double) size / Math.max(w, h);
        int sw = Math.max(1, (int) Math.round(w * factor));
        int sh = Math.max(1, (int) Math.round(h * factor));
        return new ImageIcon(icon.getImage().getScaledInstance(sw, sh, Image.SCALE_SMOOTH));
    }
}

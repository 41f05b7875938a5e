package twslaunch.trader.common;

import java.awt.Font;

import javax.swing.Icon;

/** Something that gives an icon, which can be drawn to suit the font it is shown beside. */
public interface IconSource {

    /** The icon as it is now, at its natural size. */
    Icon currentIcon();

    /** The icon to show beside text in the font; by default the current icon. */
    default Icon iconFor(Font font) {
        return currentIcon();
    }

    /** The loader of the application's shared images folder. */
    IconLoader DEFAULT_LOADER = new IconLoader();

    /** A source of the named images (rollover and clicked names may be null) found by the loader. */
    static IconSource create(String iconName, String rolloverName, String clickedName, IconLoader loader,
            int initWidth, int initHeight, BasicImageIcon.ImageType type) {
        return new LoadedIconSource(iconName, rolloverName, clickedName, loader, initWidth, initHeight, type);
    }

    /** The icon as it is now. */
    default Icon getIcon() {
        return currentIcon();
    }

    /** The icon at its natural size. */
    default Icon getDefaultIcon() {
        return currentIcon();
    }

    /** The icon scaled to the width, its height in proportion. */
    default Icon getScaledIcon(int width) {
        Icon icon = currentIcon();
        if (icon == null || width <= 0 || icon.getIconWidth() <= 0 || width == icon.getIconWidth()) {
            return icon;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(icon.getIconWidth(), Math.max(1, icon.getIconHeight()), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        int height = Math.max(1, Math.round(icon.getIconHeight() * (float) width / icon.getIconWidth()));
        return new javax.swing.ImageIcon(image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH));
    }

    /** The rollover variant at the width; null when the source has none. */
    default Icon getRolloverIcon(int width) {
        return null;
    }

    /** The clicked variant at the width; null when the source has none. */
    default Icon getClickedIcon(int width) {
        return null;
    }

    /** The icon at the size painted in the color at the intensity (0-1). */
    default Icon getMaskedIcon(java.awt.Color color, int width, int height, boolean flat, float intensity) {
        return LoadedIconSource.mask(getScaledIcon(width), color, width, height, flat, intensity);
    }
}

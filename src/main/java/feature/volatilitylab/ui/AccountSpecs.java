package feature.volatilitylab.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Check box icon of a date row, or a strip title icon drawn in one colour (see the two-argument
 * constructor). The check box is a square filled with the dark colour and outlined with the light
 * one, with the check mark drawn on top while the box is selected. The colours are read on every
 * paint, so they follow the row's selection.
 */
class AccountSpecs implements Icon {
    private static final int SIZE = 13;

    private final Icon checkMark;
    private final Supplier<Color> dark;
    private final Supplier<Color> light;

    AccountSpecs(Icon checkMark, Supplier<Color> dark, Supplier<Color> light) {
        this.checkMark = checkMark;
        this.dark = dark;
        this.light = light;
    }

    /**
     * A title icon: the given icon's shape drawn in one colour, read on every paint so it follows
     * the theme.
     */
    AccountSpecs(Icon icon, Supplier<Color> tint) {
        this(icon, tint, null);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (light == null) {
            paintTinted(c, g, x, y);
            return;
        }
        int size = getIconWidth();
        g.setColor(dark.get());
        g.fillRect(x, y, size, size);
        g.setColor(light.get());
        g.drawRect(x, y, size - 1, size - 1);
        boolean selected = c instanceof AbstractButton && ((AbstractButton) c).isSelected();
        if (selected && checkMark != null) {
            // The mark is centred in the square.
            checkMark.paintIcon(c, g, x + (size - checkMark.getIconWidth()) / 2, y + (size - checkMark.getIconHeight()) / 2);
        }
    }

    /** Paints the icon, then fills its opaque pixels with the tint colour. */
    private void paintTinted(Component c, Graphics g, int x, int y) {
        if (checkMark == null || checkMark.getIconWidth() <= 0 || checkMark.getIconHeight() <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(checkMark.getIconWidth(), checkMark.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = image.createGraphics();
        try {
            checkMark.paintIcon(c, ig, 0, 0);
            ig.setComposite(AlphaComposite.SrcIn);
            ig.setColor(dark.get());
            ig.fillRect(0, 0, image.getWidth(), image.getHeight());
        } finally {
            ig.dispose();
        }
        g.drawImage(image, x, y, null);
    }

    @Override
    public int getIconWidth() {
        if (light == null) {
            return checkMark != null ? checkMark.getIconWidth() : 0;
        }
        return checkMark != null ? Math.max(SIZE, checkMark.getIconWidth() + 2) : SIZE;
    }

    @Override
    public int getIconHeight() {
        if (light == null) {
            return checkMark != null ? checkMark.getIconHeight() : 0;
        }
        return getIconWidth();
    }
}

package veldaren;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import trader.common.Icons;

/**
 * Gives an icon at the size that suits a font: the icon is scaled by the ratio of the font size to
 * the size it was drawn for. Scaled icons are kept per size.
 */
public class ScalableIcon {

    /** The font size application icons are drawn for. */
    private static final int DEFAULT_BASE_SIZE = 12;

    private final Icon icon;
    private final int baseSize;
    private final Map<Integer, Icon> scaled = new HashMap<>();

    public ScalableIcon(Icons icon) {
        this(icon == null ? null : icon.getIcon(), DEFAULT_BASE_SIZE);
    }

    public ScalableIcon(Icon icon, int baseSize) {
        this.icon = icon;
        this.baseSize = baseSize > 0 ? baseSize : DEFAULT_BASE_SIZE;
    }

    /** The icon scaled for the font; the icon itself at the base size. */
    public Icon forFont(Font font) {
        if (icon == null || font == null || font.getSize() == baseSize) {
            return icon;
        }
        return scaled.computeIfAbsent(font.getSize(), size -> new Scaled(icon, size / (double) baseSize));
    }

    private static final class Scaled implements Icon {
        private final Icon icon;
        private final double factor;

        Scaled(Icon icon, double factor) {
            this.icon = icon;
            this.factor = factor;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.translate(x, y);
                g2.scale(factor, factor);
                icon.paintIcon(c, g2, 0, 0);
            } finally {
                g2.dispose();
            }
        }

        @Override
        public int getIconWidth() {
            return (int) Math.round(icon.getIconWidth() * factor);
        }

        @Override
        public int getIconHeight() {
            return (int) Math.round(icon.getIconHeight() * factor);
        }
    }
}

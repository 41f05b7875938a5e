package feature.desktop;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * The background of a desktop without frames: a soft vertical gradient of the desktop color,
 * rendered once per size and kept until the cache is cleared.
 */
final class BackgroundPainter implements BackgroundImageSource {
    private BufferedImage cachedImage;

    @Override
    public BufferedImage getImage(JComponent component, Rectangle bounds) {
        int width = Math.max(1, bounds.width);
        // As with the grid, the image is bounds.y taller so it lines up when drawn at -bounds.y.
        int height = Math.max(1, bounds.y + bounds.height);
        if (cachedImage == null || cachedImage.getWidth() != width || cachedImage.getHeight() != height) {
            cachedImage = render(component, width, height);
        }
        return cachedImage;
    }

    @Override
    public void clearCache() {
        cachedImage = null;
    }

    private static BufferedImage render(JComponent component, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D graphics = image.createGraphics();
        try {
            Color base = component.getBackground() != null ? component.getBackground() : Color.DARK_GRAY;
            graphics.setPaint(new GradientPaint(0f, 0f, base.brighter(), 0f, height, base));
            graphics.fillRect(0, 0, width, height);
        } finally {
            graphics.dispose();
        }
        return image;
    }
}

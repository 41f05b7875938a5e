package twslaunch.trader.common;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import feature.svg.SvgIcon;

/**
 * An image that can be drawn at any size: scaled, made partly transparent and tinted in one
 * colour. Implementations name the resource the image is read from and give the image itself;
 * the drawing helpers are shared.
 */
public interface ScalableIcon extends SvgIcon, IconSource {

    /** The image at its natural size; null when it cannot be read. */
    @Override
    default Icon currentIcon() {
        final Image img = getImage();
        return img == null ? null : new ImageIcon(img);
    }

    /** The image scaled to the font: 16 pixels high for the 12 point base font. */
    @Override
    default Icon iconFor(final java.awt.Font font) {
        return font == null ? currentIcon() : scaled(Math.round(font.getSize2D() * 4f / 3f));
    }

    /** Class path of the image resource, e.g. {@code /images/help.png}. */
    String getPath();

    /** The image as a Swing icon: the current icon. */
    @Override
    default Icon getIcon() {
        return IconSource.super.getIcon();
    }

    /** The icon at the size, as the context key draws it. */
    @Override
    default Icon getScaledIcon(int size) {
        return SvgIcon.super.getScaledIcon(size);
    }

    /** Width of the image at its natural size. */
    default int getIconWidth() {
        final Image img = getImage();
        return img == null ? 0 : Math.max(0, img.getWidth(null));
    }

    /** Height of the image at its natural size. */
    default int getIconHeight() {
        final Image img = getImage();
        return img == null ? 0 : Math.max(0, img.getHeight(null));
    }

    /** The image as an icon whose height is the given number of pixels. */
    default Icon scaled(final int height) {
        final int h = Math.max(1, height);
        final int w = getIconHeight() > 0 ? Math.max(1, Math.round((float) getIconWidth() * h / getIconHeight())) : h;
        return new ImageIcon(createImage(getImage(), w, h, false, 1f, null));
    }

    /** The image as an icon of the given size, every visible pixel in the colour. */
    default Icon tinted(final Color color, final int width, final int height) {
        return new ImageIcon(createImage(getImage(), width, height, false, 1f, color));
    }

    /**
     * Reads the image at the class path and draws it as {@link #createImage(Image, int, int, boolean, float, Color)}
     * does; the implementation's own image stands in when the resource cannot be read.
     */
    default Image createImage(final String path, final int width, final int height, final boolean keepAspect,
            final float alpha, final Color tint) {
        Image source = null;
        if (path != null) {
            try (InputStream in = ScalableIcon.class.getResourceAsStream(path)) {
                if (in != null) {
                    source = ImageIO.read(in);
                }
            } catch (IOException e) {
                source = null;
            }
        }
        return createImage(source != null ? source : getImage(), width, height, keepAspect, alpha, tint);
    }

    /**
     * Draws the image into a new transparent image of the given size.
     *
     * @param source     the image to draw; null gives a fully transparent result
     * @param keepAspect whether to keep the image's proportions, centred in the size
     * @param alpha      opacity from 0 (invisible) to 1 (opaque)
     * @param tint       colour every visible pixel takes, keeping its transparency; null keeps the colours
     */
    default Image createImage(final Image source, final int width, final int height, final boolean keepAspect,
            final float alpha, final Color tint) {
        final int w = Math.max(1, width);
        final int h = Math.max(1, height);
        final BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        if (source == null) {
            return out;
        }
        int dw = w;
        int dh = h;
        final int sw = source.getWidth(null);
        final int sh = source.getHeight(null);
        if (keepAspect && sw > 0 && sh > 0) {
            final double scale = Math.min((double) w / sw, (double) h / sh);
            dw = Math.max(1, (int) Math.round(sw * scale));
            dh = Math.max(1, (int) Math.round(sh * scale));
        }
        final Graphics2D g = out.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, alpha))));
            g.drawImage(source, (w - dw) / 2, (h - dh) / 2, dw, dh, null);
            if (tint != null) {
                // Keep each pixel's transparency, replace its colour.
                g.setComposite(AlphaComposite.SrcIn);
                g.setColor(tint);
                g.fillRect(0, 0, w, h);
            }
        } finally {
            g.dispose();
        }
        return out;
    }
}

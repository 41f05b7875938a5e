package feature.svg;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.FloatDimension;

/**
 * Reads icon images by URL: their declared size, and the image drawn at a height in the given
 * colors.
 */
public final class SvgRenderer {
    private static final Logger LOG = LogManager.getLogger(SvgRenderer.class);
    private static final Pattern WIDTH = Pattern.compile("<svg[^>]*?\\swidth\\s*=\\s*\"([0-9.]+)");
    private static final Pattern HEIGHT = Pattern.compile("<svg[^>]*?\\sheight\\s*=\\s*\"([0-9.]+)");
    private static final Pattern VIEW_BOX = Pattern.compile("viewBox\\s*=\\s*\"\\s*[-0-9.]+[\\s,]+[-0-9.]+[\\s,]+([0-9.]+)[\\s,]+([0-9.]+)");
    private static final float DEFAULT_SIZE = 16f;

    private SvgRenderer() {
    }

    /** The size the SVG declares (width and height, else its view box); 16x16 when it gives none. */
    public static FloatDimension getSize(String url) {
        String text = readText(url);
        if (text != null) {
            Matcher w = WIDTH.matcher(text);
            Matcher h = HEIGHT.matcher(text);
            if (w.find() && h.find()) {
                return new FloatDimension(Float.parseFloat(w.group(1)), Float.parseFloat(h.group(1)));
            }
            Matcher box = VIEW_BOX.matcher(text);
            if (box.find()) {
                return new FloatDimension(Float.parseFloat(box.group(1)), Float.parseFloat(box.group(2)));
            }
        }
        return new FloatDimension(DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * The image at the URL scaled to the height; with colors, its opaque pixels are painted in the
     * first color. A blank image of the height when it cannot be read.
     */
    public static Image renderImage(String url, int height, Color[] colors) {
        Image source = readImage(url);
        BufferedImage result;
        if (source == null) {
            FloatDimension size = getSize(url);
            int h = Math.max(1, height);
            int w = Math.max(1, Math.round(size.getWidth() * h / size.getHeight()));
            result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        } else {
            result = SvgImageRenderer.scaleToHeight(source, height);
        }
        if (colors != null && colors.length > 0 && colors[0] != null) {
            Graphics2D g = result.createGraphics();
            try {
                g.setComposite(AlphaComposite.SrcAtop);
                g.setColor(colors[0]);
                g.fillRect(0, 0, result.getWidth(), result.getHeight());
            } finally {
                g.dispose();
            }
        }
        return result;
    }

    private static Image readImage(String url) {
        try {
            return ImageIO.read(new URL(url));
        } catch (Exception e) {
            LOG.debug("Cannot read image {}", url, e);
            return null;
        }
    }

    private static String readText(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.debug("Cannot read {}", url, e);
            return null;
        }
    }
}

package feature.svg;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Draws icon images at a requested size with smooth scaling, keeping their proportions.
 */
public final class SvgImageRenderer {
    private static final Logger LOG = LogManager.getLogger(SvgImageRenderer.class);

    private SvgImageRenderer() {
    }

    /** The image fitted into a square of the given edge, centred, with its proportions kept. */
    public static BufferedImage render(Image image, int size) {
        int edge = Math.max(1, size);
        BufferedImage result = new BufferedImage(edge, edge, BufferedImage.TYPE_INT_ARGB);
        if (image == null) {
            return result;
        }
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if (w <= 0 || h <= 0) {
            return result;
        }
        double scale = Math.min((double) edge / w, (double) edge / h);
        int sw = Math.max(1, (int) Math.round(w * scale));
        int sh = Math.max(1, (int) Math.round(h * scale));
        Graphics2D g = result.createGraphics();
        try {
            applyHints(g);
            g.drawImage(image, (edge - sw) / 2, (edge - sh) / 2, sw, sh, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    /**
     * The image at the path (a resource of the application, else a file) fitted into a square of
     * the given edge; a blank image when it cannot be read.
     */
    public static BufferedImage render(String path, int size) {
        return render(load(path), size);
    }

    /** The same as render. */
    public static BufferedImage scale(Image image, int size) {
        return render(image, size);
    }

    /** The image scaled to the height, its width following in proportion. */
    public static BufferedImage scaleToHeight(Image image, int height) {
        int h = Math.max(1, height);
        int iw = image == null ? 0 : image.getWidth(null);
        int ih = image == null ? 0 : image.getHeight(null);
        if (iw <= 0 || ih <= 0) {
            return new BufferedImage(1, h, BufferedImage.TYPE_INT_ARGB);
        }
        int w = Math.max(1, (int) Math.round((double) iw * h / ih));
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            applyHints(g);
            g.drawImage(image, 0, 0, w, h, null);
        } finally {
            g.dispose();
        }
        return result;
    }

    private static void applyHints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    private static Image load(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String resource = path.startsWith("/") ? path : "/" + path;
        try (InputStream in = SvgImageRenderer.class.getResourceAsStream(resource)) {
            if (in != null) {
                return ImageIO.read(in);
            }
            Path file = Paths.get(path);
            return Files.isReadable(file) ? ImageIO.read(file.toFile()) : null;
        } catch (IOException | RuntimeException e) {
            LOG.debug("Cannot read image {}", path, e);
            return null;
        }
    }
}

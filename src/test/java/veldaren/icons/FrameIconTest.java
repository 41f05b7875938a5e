package veldaren.icons;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import feature.partitions.ui.IconFactory.IconType;

/** The framed square icon: the frame and cross lines each kind draws over its background. */
class FrameIconTest {

    private static final int BG = Color.BLUE.getRGB();

    /** Whether the pixels at (6,3), (3,6) and (0,6) differ from the background: vertical line, horizontal line, frame. */
    private static String drawn(IconType type, Color foreground) {
        BufferedImage image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GREEN);
        Object aliasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        new FrameIcon(type, foreground, Color.BLUE, 12, 12, 2).paintIcon(null, g, 0, 0);
        assertEquals(Color.GREEN, g.getColor()); // the caller's graphics are left as they were
        assertEquals(aliasing, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
        assertEquals(BG, image.getRGB(3, 3));
        return "" + (image.getRGB(6, 3) != BG) + (image.getRGB(3, 6) != BG) + (image.getRGB(0, 6) != BG);
    }

    @Test
    void eachKindDrawsItsLinesInsideTheFrame() {
        assertEquals("truetruetrue", drawn(IconType.CROSS_COLUMN, Color.RED));
        assertEquals("falsetruetrue", drawn(IconType.CROSS_ROW, Color.RED));
        assertEquals("falsefalsetrue", drawn(IconType.FRAME, Color.RED));
        assertEquals("falsefalsefalse", drawn(IconType.EXPANDED, Color.RED)); // not a frame kind
        assertEquals("falsefalsefalse", drawn(IconType.CROSS_COLUMN, null));
    }
}

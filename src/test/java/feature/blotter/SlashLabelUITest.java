package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The cross link cell draws a tick for "/" or "\" near its right edge instead of the text. */
class SlashLabelUITest {

    private static BufferedImage paint(String text) throws Exception {
        BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            CrossOrderLinkRenderer label = CrossOrderLinkRenderer.INSTANCE;
            label.setText(text);
            label.setOpaque(false);
            label.setForeground(Color.RED);
            label.setSize(100, 20);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.BLUE);
            label.getUI().paint(g, label);
            assertEquals(Color.BLUE, g.getColor(), "the caller's colour is given back");
            g.dispose();
        });
        return image;
    }

    private static boolean red(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) == Color.RED.getRGB();
    }

    @Test
    void slashDrawsUpFromTheBottomAndBackslashDownFromTheTop() throws Exception {
        BufferedImage slash = paint("/");
        assertTrue(red(slash, 92, 15));
        assertFalse(red(slash, 92, 3));
        BufferedImage backslash = paint("\\");
        assertTrue(red(backslash, 92, 3));
        assertFalse(red(backslash, 92, 15));
    }

    @Test
    void otherTextPaintsNothing() throws Exception {
        BufferedImage image = paint("WWWW");
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 20; y++) {
                assertFalse(red(image, x, y), "no text is painted");
            }
        }
    }
}

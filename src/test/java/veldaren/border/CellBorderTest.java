package veldaren.border;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** CellBorder: draws the label's line beside its text, split around centred text or after left text. */
class CellBorderTest {

    private static final int RED = Color.RED.getRGB();

    private static BufferedImage paint(JLabel label) {
        BufferedImage img = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        label.setForeground(Color.RED);
        label.setSize(100, 20);
        new CellBorder().paintBorder(label, g, 0, 0, 100, 20);
        g.dispose();
        return img;
    }

    @Test
    void centredTextGetsALineOnEachSide() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = new JLabel("Group", SwingConstants.CENTER);
            int text = label.getFontMetrics(label.getFont()).stringWidth("Group");
            int start = (100 - text) / 2;
            BufferedImage img = paint(label);
            assertEquals(RED, img.getRGB(1, 11));
            assertEquals(RED, img.getRGB(start - 3, 11));
            assertNotEquals(RED, img.getRGB(50, 11));
            assertEquals(RED, img.getRGB(100 - start + 3, 11));
            assertEquals(RED, img.getRGB(99, 11));
        });
    }

    @Test
    void leftTextGetsOneLineFromPastTheTextToTheRightEdge() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = new JLabel("Ab", SwingConstants.LEFT);
            int end = 2 + label.getFontMetrics(label.getFont()).stringWidth("Ab");
            BufferedImage img = paint(label);
            assertNotEquals(RED, img.getRGB(end, 12));
            assertEquals(RED, img.getRGB(end + 1, 12));
            assertEquals(RED, img.getRGB(98, 12));
            assertNotEquals(RED, img.getRGB(99, 12));
            assertNotEquals(RED, img.getRGB(50, 11));
        });
    }
}

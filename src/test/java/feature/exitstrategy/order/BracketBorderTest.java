package feature.exitstrategy.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The bracket drawn on the left of an exit order group. */
class BracketBorderTest {

    @Test
    void theBracketIsDrawnInItsColourAlongTheLeftEdgeKeepingTheCallersColour() {
        BracketBorder border = new BracketBorder(null, Color.RED, 2);
        JPanel group = new JPanel();
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GREEN);
        border.paintBorder(group, g, 0, 0, 60, 40);
        assertEquals(Color.GREEN, g.getColor());
        g.dispose();
        // size 20, thickness 2, height 40: the line at x 2 runs from y 12 to y 30
        assertEquals(Color.RED.getRGB(), image.getRGB(2, 12));
        assertEquals(Color.RED.getRGB(), image.getRGB(2, 30));
        assertEquals(Color.RED.getRGB(), image.getRGB(4, 12)); // the top serif
        assertEquals(0, image.getRGB(2, 31));
        assertEquals(0, image.getRGB(2, 11));

        assertEquals(new Insets(2, 4, 2, 0), border.getBorderInsets(group));
        assertEquals(new Insets(2, 4, 2, 0), border.getBorderInsets(group, new Insets(9, 9, 9, 9)));
    }
}

package feature.ui.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The popup's bubble: a box in the body's colour with its tip drawn on the side of the anchor point. */
class BubbleBorderTest {

    private static final Point BELOW = new Point(100, 102);
    private static final Point ABOVE = new Point(100, 3);
    private static final Point RIGHT = new Point(204, 50);

    /** Paints a 200x100 popup bubble whose pointer is at the given place; returns which probe points show the fill. */
    private static String tipsFor(Point pointer) throws Exception {
        StringBuilder filled = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            JPanel body = new JPanel();
            body.setBackground(Color.RED);
            PercentLookup bubble = new PercentLookup(body, false);
            JPanel parent = new JPanel(null);
            parent.add(bubble);
            bubble.setBounds(0, 0, 200, 100);
            bubble.setPointerLocation(pointer);
            BufferedImage img = new BufferedImage(260, 160, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            bubble.getBorder().paintBorder(bubble, g, 0, 0, 200, 100);
            g.dispose();
            filled.append(img.getRGB(100, 50) == Color.RED.getRGB() ? "box" : "-");
            filled.append(img.getRGB(BELOW.x, BELOW.y) == Color.RED.getRGB() ? " below" : "");
            filled.append(img.getRGB(ABOVE.x, ABOVE.y) == Color.RED.getRGB() ? " above" : "");
            filled.append(img.getRGB(RIGHT.x, RIGHT.y) == Color.RED.getRGB() ? " right" : "");
        });
        return filled.toString();
    }

    @Test
    void tipPointsToTheAnchorOnEachSide() throws Exception {
        assertEquals("box below", tipsFor(new Point(100, 98)));
        assertEquals("box above", tipsFor(new Point(100, 0)));
        assertEquals("box right", tipsFor(new Point(198, 50)));
    }
}

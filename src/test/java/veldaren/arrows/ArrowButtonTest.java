package veldaren.arrows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Arrow buttons paint an arrow shape pointing their way, in the arrow color while disabled. */
class ArrowButtonTest {

    private static BufferedImage paint(ArrowButton b, int w, int h) {
        b.setSize(w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        b.getUI().paint(g, b);
        g.dispose();
        return img;
    }

    private static boolean painted(BufferedImage img, int x, int y) {
        return (img.getRGB(x, y) >>> 24) != 0;
    }

    private static ArrowButton button(JtsArrowButton.Direction d) {
        ArrowButton b = new ArrowButton(d);
        b.setForeground(Color.RED);
        return b;
    }

    @Test
    void eachDirectionPaintsTheHeadAtItsEnd() {
        BufferedImage up = paint(button(JtsArrowButton.Direction.UP), 41, 60);
        assertTrue(painted(up, 4, 18));
        assertFalse(painted(up, 4, 40));
        BufferedImage down = paint(button(JtsArrowButton.Direction.DOWN), 41, 60);
        assertTrue(painted(down, 4, 40));
        assertFalse(painted(down, 4, 18));
        BufferedImage left = paint(button(JtsArrowButton.Direction.LEFT), 60, 41);
        assertTrue(painted(left, 18, 4));
        assertFalse(painted(left, 40, 4));
        BufferedImage right = paint(button(JtsArrowButton.Direction.RIGHT), 60, 41);
        assertTrue(painted(right, 40, 4));
        assertFalse(painted(right, 18, 4));
    }

    @Test
    void aDisabledArrowTakesTheArrowColorAndAnEnabledOneItsForeground() {
        ArrowButton b = button(JtsArrowButton.Direction.UP);
        b.setArrowColor(Color.GREEN);
        b.setEnabled(false);
        assertEquals(Color.GREEN.getRGB(), paint(b, 41, 60).getRGB(20, 2));
        b.setEnabled(true);
        assertEquals(Color.RED.getRGB(), paint(b, 41, 60).getRGB(20, 2));
    }
}

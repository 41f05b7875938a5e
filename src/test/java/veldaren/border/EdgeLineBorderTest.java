package veldaren.border;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** A border of lines on the chosen edges: the room it takes and the pixels it paints. */
class EdgeLineBorderTest {

    private static final int W = 12;
    private static final int H = 8;

    /** Paints the border over a white area and gives one character per pixel: '#' painted, '.' not. */
    private static String paint(EdgeLineBorder border) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, W, H);
        g.setColor(Color.BLUE);
        border.paintBorder(new JPanel(), g, 0, 0, W, H);
        assertEquals(Color.BLUE, g.getColor()); // the caller's colour is put back
        g.dispose();
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                sb.append(image.getRGB(x, y) == Color.WHITE.getRGB() ? '.' : '#');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    @Test
    void eachChosenEdgeTakesItsThickness() {
        EdgeLineBorder border = new EdgeLineBorder(Color.RED, 3, true, false, false, true);
        assertEquals(new Insets(0, 3, 3, 0), border.getBorderInsets(new JPanel()));
        assertEquals(new Insets(0, 3, 3, 0), border.getBorderInsets(new JPanel(), new Insets(9, 9, 9, 9)));
        assertEquals(new Insets(1, 1, 1, 1), new EdgeLineBorder(Color.RED).getBorderInsets(new JPanel()));
    }

    @Test
    void linesArePaintedOnTheChosenEdgesOnly() {
        assertEquals(
                "############\n"
              + "############\n"
              + "............\n"
              + "............\n"
              + "............\n"
              + "............\n"
              + "############\n"
              + "############\n", paint(new EdgeLineBorder(Color.RED, 2, false, false, true, true)));
        assertEquals(
                "..........##\n"
              + "..........##\n"
              + "..........##\n"
              + "..........##\n"
              + "..........##\n"
              + "..........##\n"
              + "..........##\n"
              + "..........##\n", paint(new EdgeLineBorder(Color.RED, 2, false, true, false, false)));
        assertEquals(
                "############\n"
              + "############\n"
              + "##..........\n"
              + "##..........\n"
              + "##..........\n"
              + "##..........\n"
              + "##..........\n"
              + "##..........\n", paint(new EdgeLineBorder(Color.RED, 2, true, false, true, false)));
    }
}

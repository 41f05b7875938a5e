package veldaren.icons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

/** Stacking icons on one another: the size of the stack and where each icon is painted for an alignment. */
class OverlayIconTest {

    /** An icon of a fixed size that remembers where it was last painted. */
    private static final class Spot implements Icon {
        final int w;
        final int h;
        Point at;

        Spot(int w, int h) {
            this.w = w;
            this.h = h;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            at = new Point(x, y);
        }

        @Override
        public int getIconWidth() {
            return w;
        }

        @Override
        public int getIconHeight() {
            return h;
        }
    }

    private static void paint(Icon icon, int x, int y) {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        try {
            icon.paintIcon(null, g, x, y);
        } finally {
            g.dispose();
        }
    }

    @Test
    void theStackIsAsWideAndAsTallAsItsLargestIcons() {
        OverlayIcon icon = new OverlayIcon(new Spot(16, 4), new Spot(10, 12), new Spot(3, 3));
        assertEquals(16, icon.getIconWidth());
        assertEquals(12, icon.getIconHeight());
        OverlayIcon none = new OverlayIcon();
        assertEquals(0, none.getIconWidth());
        assertEquals(0, none.getIconHeight());
    }

    @Test
    void eachIconIsCentredInTheStackByDefault() {
        Spot big = new Spot(16, 12);
        Spot small = new Spot(10, 6);
        paint(new OverlayIcon(big, small), 5, 7);
        assertEquals(new Point(5, 7), big.at); // the largest icon fills the box
        assertEquals(new Point(8, 10), small.at); // 3 in from the left, 3 down
        Spot odd = new Spot(9, 9);
        paint(new OverlayIcon(big, odd), 0, 0);
        assertEquals(new Point(3, 1), odd.at); // half of the free space, rounded down
    }

    @Test
    void anAlignmentMovesTheSmallerIconToThatEdgeOrCorner() {
        int[][] expected = {
            // alignment, x, y of a 10x6 icon over a 16x12 one painted at (5, 7)
            { SwingConstants.NORTH, 8, 7 }, // the sidecar expand arrow over its taller spacer
            { SwingConstants.SOUTH, 8, 13 },
            { SwingConstants.EAST, 11, 10 },
            { SwingConstants.WEST, 5, 10 },
            { SwingConstants.NORTH_EAST, 11, 7 },
            { SwingConstants.NORTH_WEST, 5, 7 },
            { SwingConstants.SOUTH_EAST, 11, 13 },
            { SwingConstants.SOUTH_WEST, 5, 13 },
            { SwingConstants.CENTER, 8, 10 },
        };
        for (int[] row : expected) {
            Spot big = new Spot(16, 12);
            Spot small = new Spot(10, 6);
            paint(new OverlayIcon(row[0], big, small), 5, 7);
            assertEquals(new Point(row[1], row[2]), small.at, "alignment " + row[0]);
            assertEquals(new Point(5, 7), big.at, "alignment " + row[0]);
        }
    }
}

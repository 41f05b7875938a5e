package jcolumn.composite;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The fill of the round clear button: the inner colour in a capsule's middle, blending at the rim into two colours split by a diagonal. */
class RadialGradientFillTest {

    private static final Color INNER = Color.RED;
    private static final Color MIDDLE = Color.GREEN;
    private static final Color OUTER = Color.BLUE;

    /** A 100 x 40 capsule centred at (50, 20) on the image: radius 20, straight middle 60 wide. */
    private static BufferedImage paint() {
        BufferedImage image = new BufferedImage(110, 45, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.translate(10, 0); // the centre is given in the component's space
        g.setPaint(new RadialGradientFill(new Point2D.Double(40, 20), INNER, new Point2D.Double(100, 40), MIDDLE, OUTER));
        g.fillRect(-10, 0, 110, 45);
        g.dispose();
        return image;
    }

    private static Color at(BufferedImage image, int x, int y) {
        return new Color(image.getRGB(x, y), true);
    }

    @Test
    void middleOfTheCapsuleIsTheInnerColour() {
        BufferedImage image = paint();
        assertEquals(INNER, at(image, 50, 20));
        assertEquals(INNER, at(image, 75, 20)); // inside the straight part: measured on the centre column
        assertEquals(INNER, at(image, 25, 31)); // 11 from the centre line: under 60% of the radius
    }

    @Test
    void rimBlendsIntoTheColourOfItsSideOfTheDiagonal() {
        BufferedImage image = paint();
        assertEquals(OUTER, at(image, 50, 0)); // up and left of the diagonal, at the radius
        assertEquals(new Color(31, 223, 0), at(image, 50, 39)); // 0.95 of the radius: 7/8 of the way to the middle colour
        assertEquals(OUTER, at(image, 0, 0)); // past the rim
        assertEquals(new Color(159, 0, 95), at(image, 5, 20)); // left end: 0.75 of the radius from the end of the straight part
        assertEquals(new Color(0, 127, 127), at(image, 100, 0)); // on the diagonal: half and half
        assertEquals(MIDDLE, at(image, 105, 40));
        Color nearDiagonal = at(image, 100, 2); // just on the middle colour's side of the diagonal
        assertEquals(0, nearDiagonal.getRed());
        assertTrue(nearDiagonal.getGreen() > nearDiagonal.getBlue(), nearDiagonal.toString());
    }

    @Test
    void fillIsOpaqueOnlyWhenAllThreeColoursAre() {
        Point2D centre = new Point2D.Double(5, 5);
        Point2D extent = new Point2D.Double(10, 10);
        assertEquals(Transparency.OPAQUE, new RadialGradientFill(centre, INNER, extent, MIDDLE, OUTER).getTransparency());
        Color seeThrough = new Color(0, 0, 255, 254);
        assertEquals(Transparency.TRANSLUCENT, new RadialGradientFill(centre, INNER, extent, MIDDLE, seeThrough).getTransparency());
        assertEquals(Transparency.TRANSLUCENT, new RadialGradientFill(centre, seeThrough, extent, MIDDLE, OUTER).getTransparency());
        assertThrows(IllegalArgumentException.class, () -> new RadialGradientFill(centre, INNER, new Point2D.Double(0, 0), MIDDLE, OUTER));
    }
}

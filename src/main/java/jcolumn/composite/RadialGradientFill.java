package jcolumn.composite;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A {@link Paint} which renders the inner colour at the centre and blends it,
 * towards the border, into the middle and outer colours which are split along
 * a diagonal band.
 */
class RadialGradientFill implements Paint {
    private Point2D center;
    private Point2D radiusPoint;
    private Color innerColor;
    private Color middleColor;
    private Color outerColor;

    /**
     * Creates the paint.
     *
     * @param center center where the gradient starts
     * @param innerColor color to apply at the center
     * @param radiusPoint extent of the gradient; must not be the origin
     * @param middleColor color on one side of the diagonal band
     * @param outerColor color on the other side of the diagonal band
     */
    RadialGradientFill(final Point2D center,
            final Color innerColor,
            final Point2D radiusPoint,
            final Color middleColor,
            final Color outerColor) {
        // distance is zero only for (0, 0), so only that point is rejected.
        if (radiusPoint.distance(0, 0) <= 0) {
            throw new IllegalArgumentException("Radius must be greater than 0.");
        }

        this.center = center;
        this.innerColor = innerColor;
        this.radiusPoint = radiusPoint;
        this.middleColor = middleColor;
        this.outerColor = outerColor;

    }


    @Override
    public PaintContext createContext(ColorModel cm, Rectangle r,
            Rectangle2D transformedBounds, AffineTransform t, RenderingHints h) {
        // The centre is a location and takes the full transform; the extent is a size, so
        // deltaTransform drops the translation.
        return new RadialGradientContext(t.transform(center, null), innerColor,
                t.deltaTransform(radiusPoint, null), middleColor, outerColor);
    }

    @Override
    public int getTransparency() {
        int a1 = innerColor.getAlpha();
        int a2 = middleColor.getAlpha();
        int a3 = outerColor.getAlpha();
        // Each alpha is 0..255, so the AND equals 0xFF only when all three are 255. Example: 255 &
        // 254 & 255 = 254, translucent.
        int combinedAlpha = a1 & a2 & a3;

        // BITMASK is never reported; any alpha below 255 counts as translucent.
        return combinedAlpha == 0xFF ?
                java.awt.Transparency.OPAQUE :
                java.awt.Transparency.TRANSLUCENT;

    }
}

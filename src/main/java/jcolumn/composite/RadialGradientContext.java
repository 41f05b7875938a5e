package jcolumn.composite;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * The {@link PaintContext} in charge of rendering the gradient of a
 * {@link RadialGradientFill}.
 */
class RadialGradientContext implements PaintContext {

    /**
     * Centre of the gradient in device space, already transformed by the paint.
     */
    private final Point2D start;
    private final float[] startComponents;
    /**
     * Device-space extent: x is the overall width, y the height (diameter).
     */
    private final Point2D end;

    private final float[] endComponents;
    private final float[] midComponents;

    /**
     * One buffer reused by every pixel inside the diagonal band.
     */
    private static final float[] scratchColors = new float[4];

    /**
     * Ratio of the radius at which the blend from the start colour towards the
     * band colours begins.
     */
    private static final double blendStart = 0.6;
    /**
     * Half width, in pixels, of the diagonal band where the middle and end
     * colours are mixed.
     */
    private static final int bandHalfWidth = 5;
    /**
     * Full band width, 10 pixels; mixRatio runs across it from 0 to 1.
     */
    private static final int bandWidth = (2 * bandHalfWidth);
    /**
     * blendStart + blendRange = 1.0, so the blend finishes exactly at the radius.
     */
    private static final double blendRange = 0.4;

    /**
     * Creates a new paint context for the given (device space) geometry and
     * colours.
     *
     * @param start centre of the gradient
     * @param startColor colour at the centre
     * @param end extent of the gradient; its y value is the diameter
     * @param midColor colour on one side of the diagonal band
     * @param endColor colour on the other side of the diagonal band
     */
    RadialGradientContext(Point2D start,
                                  Color startColor,
                                  Point2D end,
                                  Color midColor,
                                  Color endColor) {
        this.start = start;
        this.end = end;

        // Each array holds r, g, b, a in the range 0 to 1, not premultiplied.
        this.startComponents = startColor.getRGBComponents(null);
        this.endComponents = endColor.getRGBComponents(null);
        this.midComponents = midColor.getRGBComponents(null);
    }

    @Override
    public void dispose() {
    }

    @Override
    public ColorModel getColorModel() {
        // Non-premultiplied ARGB; its raster bands are R, G, B, A, the order getRGBComponents
        // uses.
        return ColorModel.getRGBdefault();

    }

    @Override
    public Raster getRaster(int xLoc, int yLoc, int w, int h) {

        final double lx = start.getX();
        final double ly = start.getY();

        final double height = end.getY();
        final double width = end.getX();

        final double radius = height / 2 ;
        // Pixels within this distance of the centre x are measured as if on the centre column,
        // which stretches the circle into a capsule. Example: width 100, height 40 gives radius 20
        // and half size 30.
        final double squareHalfSize = (width - height) / (double) 2;

        final AffineTransform transform =
                AffineTransform.getRotateInstance(Math.PI / 4, lx, ly);
        final WritableRaster raster =
                getColorModel().createCompatibleWritableRaster(w, h);

        final int[] data = new int[w * h * 4];
        int j = 0;

        for (int row = 0, py = yLoc; row < h; row++, py++) {
            for (int col = 0, px = xLoc; col < w; col++, px++) {

                final double rX;

                // Outside the flat middle, shift towards the centre by squareHalfSize. With the
                // example sizes, px = lx + 40 gives rX = lx + 10, so dist = 0.5.
                if (px - lx < -squareHalfSize) { // outside square left
                    rX = px + squareHalfSize;
                } else if (px - lx > squareHalfSize) { // outside square right
                    rX = px - squareHalfSize;
                } else {
                    rX = lx;
                }

                final double dist = start.distance(rX, py) / radius;
                double ratio = dist > 1.0 ? 1.0 : dist;


                // Inside 60% of the radius the start colour is pure; from there to the edge the
                // ratio rises from 0 to 1. Example: dist 0.8 gives ratio 0.5.
                if (ratio > blendStart) {
                    ratio = (ratio - blendStart) / blendRange;
                } else {
                    ratio = 0;
                }

                final float[] color;

                final Point2D.Double transformedPoint =
                        new Point2D.Double();
                transform.transform(new Point2D.Double(rX, py),
                        transformedPoint);

                // After the 45 degree rotation this is (dx + dy) / sqrt(2), the signed
                // perpendicular distance to a diagonal through the centre.
                final double distanceFromCenter =
                        transformedPoint.getY() - ly;

                // Beyond 5 pixels on either side the colour is pure: mid on the positive side, end
                // on the negative.
                if (distanceFromCenter > bandHalfWidth
                        || distanceFromCenter < -bandHalfWidth) {
                    color = distanceFromCenter > bandHalfWidth
                            ? midComponents : endComponents;


                } else {

                    // 0 at -5 (pure end colour), 1 at +5 (pure mid colour). Example: offset 2
                    // gives 0.7.
                    final float mixRatio =
                            (float) (distanceFromCenter + bandHalfWidth)/ bandWidth;

                    for (int i = 0; i < 3; i++) {
                        scratchColors[i] = endComponents[i] * (1 - mixRatio)
                                + midComponents[i] * mixRatio;
                    }

                    // Band pixels are opaque, whatever the alpha of the mid and end colours.
                    scratchColors[3] = 1.0F;

                    color = scratchColors;
                }

                for (int i = 0; i < 4; i++) {
                    // 2 * 127.5 = 255 scales 0..1 to a sample; the cast truncates, so 0.999 gives
                    // 254.
                    data[j++] = (int) (2 * 127.5 * (startComponents[i] * (1-ratio) + color[i] * ratio));
                }
            }
        }

        raster.setPixels(0, 0, w, h, data);

        return raster;
    }
}

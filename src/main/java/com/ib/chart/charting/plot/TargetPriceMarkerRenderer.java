/*
 * Provides static drawing helpers for target price markers along one edge of a plot's data area.
 * For each value, drawTargetPrice can draw a dashed red line out to the given edge and a
 * red-white-red ring. For a two-value range move it can also draw thick solid lines, either
 * between the two values or from each value out to the ends of the area. The elements set decides
 * which parts appear; ALL_ELEMENTS and LINE_ONLY are ready-made sets. createIcon reuses the ring
 * drawing, scaled to a requested size.
 */
package com.ib.chart.charting.plot;

import com.ib.chart.charting.ChartStrokes;
import com.ib.chart.charting.geom.PlotRanges;

import feature.spreadscanner.SpreadScannerRequestField;
import feature.spreadscanner.SpreadScannerRequestField.MoveType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.ImageIcon;

import jutils.DoubleArrays;

import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;

public final class TargetPriceMarkerRenderer {
    /**
     * Ring diameters in pixels. The outer one is also the icon's design size, so createIcon scales
     * by size divided by 13.
     */
    private static final int SIZE_OUTER = 13;
    private static final int SIZE_MIDDLE = 9;
    private static final int SIZE_INNER = 3;
    /**
     * Five pixels on and five off at one pixel wide, used for the per-value lines.
     */
    private static final BasicStroke DASHED_STROKE = ChartStrokes.dashed(new float[] { 5, 5 }, new BasicStroke(1));
    /**
     * Two pixels wide, used for the range lines; half of this width insets the range so the thick
     * line stays inside the area.
     */
    private static final BasicStroke THICK_STROKE = new BasicStroke(2);
    private static final Color RED = Color.RED;
    private static final Color WHITE = Color.WHITE;
    public static final Set<TargetPriceMarker$Element> ALL_ELEMENTS = EnumSet.allOf(TargetPriceMarker$Element.class);
    public static final Set<TargetPriceMarker$Element> LINE_ONLY = EnumSet.of(TargetPriceMarker$Element.LINE);

    public static Color getRed() {
        return RED;
    }

    /**
     * position is the fixed coordinate across the edge's axis, and each entry of values is a
     * coordinate along it: for a left or right edge position is x and the values are y, otherwise
     * the reverse. A null or empty data area, values array or elements set draws nothing.
     */
    public static void drawTargetPrice(Graphics2D graphics2D, double position, double[] values, Rectangle2D dataArea,
            SpreadScannerRequestField.MoveType moveType, double offset, Set<TargetPriceMarker$Element> elements,
            RectangleEdge edge) {
        String[] logs = ControlFlags.get();
        if (dataArea == null || values == null || values.length == 0 || elements == null || elements.isEmpty()) {
            return;
        }

        boolean isVertical = RectangleEdge.isLeftOrRight(edge);
        // The range spans the data area along the axis the values lie on, and is used to test or
        // clip the values.
        Range range = isVertical ? PlotRanges.yRange(dataArea) : PlotRanges.xRange(dataArea);

        // nothing is drawn when no control flags are present
        if (logs != null) {
            // The range part needs exactly two values and the range move type. min and max order
            // the two values, so their order in the array does not matter.
            if (elements.contains(TargetPriceMarker$Element.RANGE) && values.length == 2
                    && moveType == SpreadScannerRequestField.MoveType.MoveTypeRange) {
                double firstValue = DoubleArrays.min(values);
                double secondValue = DoubleArrays.max(values);
                double strokeOffset = THICK_STROKE.getLineWidth() / 2;
                // Insets one pixel at each end, half of the 2-pixel stroke; for example, an area
                // from 100 to 300 becomes 101 to 299.
                Range strokedRange = new Range(range.getLowerBound() + strokeOffset, range.getUpperBound() - strokeOffset);

                // A positive offset draws one line between the two values, each clipped to the
                // inset range. A negative offset draws the two outer parts instead, each only if
                // its value lies inside the range, and zero draws no range line. For example, with
                // inset range 101 to 299, values 150 and 250 and a negative offset, the lines run
                // 101 to 150 and 250 to 299.
                if (offset > 0) {
                    if (isVertical) {
                        drawSolidLine(graphics2D, new Line2D.Double(position, strokedRange.constrain(firstValue), position, strokedRange.constrain(secondValue)));
                    } else
                        drawSolidLine(graphics2D, new Line2D.Double(strokedRange.constrain(firstValue), position, strokedRange.constrain(secondValue), position));
                } else if (offset < 0) {
                    if (isVertical) {
                        if (strokedRange.contains(firstValue)) {
                            drawSolidLine(graphics2D, new Line2D.Double(position, strokedRange.getLowerBound(), position, firstValue));
                        }
                        if (strokedRange.contains(secondValue)) {
                            drawSolidLine(graphics2D, new Line2D.Double(position, secondValue, position, strokedRange.getUpperBound()));
                        }
                    } else {

                        if (strokedRange.contains(firstValue)) {
                            drawSolidLine(graphics2D, new Line2D.Double(strokedRange.getLowerBound(), position, firstValue, position));
                        }
                        if (strokedRange.contains(secondValue)) {
                            drawSolidLine(graphics2D, new Line2D.Double(secondValue, position, strokedRange.getUpperBound(), position));
                        }
                    }
                }
            }
        }

        // Values outside the full data range get neither a line nor a ring, unlike the range
        // lines, which are clipped.
        for (double value : values) {
            double x = isVertical ? position : value;
            double y = isVertical ? value : position;

            if (logs != null) {
                if (range.contains(value)) {
                    if (elements.contains(TargetPriceMarker$Element.LINE)) {
                        // The line runs from the value's point to the coordinate of the given
                        // edge, so a left edge gives a horizontal line out to the left side.
                        double endPos = RectangleEdge.coordinate(dataArea, edge);
                        drawDashedLine(graphics2D, isVertical ? new Line2D.Double(x, y, endPos, y) : new Line2D.Double(x, y, x, endPos));
                    }
                    if (elements.contains(TargetPriceMarker$Element.RING)) {
                        drawTargetRings(graphics2D, x, y);
                    }
                }
            }

        }

    }

    /**
     * Scales the 13-pixel ring to the requested size and centres it at 6.5, half of 13. For
     * example, size 26 gives scale 2 and rings centred at 13.
     */
    public static ImageIcon createIcon(int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        double scale = (double) size / SIZE_OUTER;
        g2.transform(AffineTransform.getScaleInstance(scale, scale));
        drawTargetRings(g2, 6.5, 6.5);
        g2.dispose();
        return new ImageIcon(image);
    }

    /**
     * Fills three circles centred on the point: red 13, white 9 and red 3. This leaves a 2-pixel
     * red outer band, a 3-pixel white band and a red dot 3 pixels across. Antialiasing is on for
     * the circles and restored afterwards; the paint stays changed.
     */
    private static void drawTargetRings(Graphics2D graphics2D, double x, double y) {
        Object restoreAntiAliasing = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        double radius = SIZE_OUTER / 2.0;
        graphics2D.setPaint(RED);
        graphics2D.fill(ShapeUtilities.createTranslatedShape(createCircle(SIZE_OUTER), x - radius, y - radius));
        graphics2D.setPaint(WHITE);
        radius = SIZE_MIDDLE / 2.0;
        graphics2D.fill(ShapeUtilities.createTranslatedShape(createCircle(SIZE_MIDDLE), x - radius, y - radius));
        graphics2D.setPaint(RED);
        radius = SIZE_INNER / 2.0;
        graphics2D.fill(ShapeUtilities.createTranslatedShape(createCircle(SIZE_INNER), x - radius, y - radius));

        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, restoreAntiAliasing);
    }

    private static void drawDashedLine(Graphics2D graphics2D, Line2D line) {
        drawLine(graphics2D, line, RED, DASHED_STROKE);
    }

    private static void drawSolidLine(Graphics2D graphics2D, Line2D line) {
        drawLine(graphics2D, line, RED, THICK_STROKE);
    }

    /**
     * Antialiasing is switched off for the line and restored afterwards, while the paint and
     * stroke remain set on the graphics.
     */
    private static void drawLine(Graphics2D graphics2D, Line2D line, Paint paint, Stroke stroke) {
        Object restoreAntiAliasing = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        graphics2D.setPaint(paint);
        graphics2D.setStroke(stroke);
        graphics2D.draw(line);

        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, restoreAntiAliasing);
    }

    private static Ellipse2D createCircle(double diameter) {
        return new Ellipse2D.Double(0, 0, diameter, diameter);
    }

    /**
     * Throws AssertionError, so even a reflective call cannot create an instance.
     */
    private TargetPriceMarkerRenderer() {
        throw new AssertionError();
    }
}

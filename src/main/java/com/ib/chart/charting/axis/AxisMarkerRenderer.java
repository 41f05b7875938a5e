/*
 * Draws an axis marker as a filled box holding the marked value, placed at that value's screen
 * position beside the axis line. drawMarkers skips values that are not finite or are
 * ±Double.MAX_VALUE, then, for each marker type reported visible, calls drawLabel with that type's
 * fill color and the marker's secondary color for the text. drawLabel sizes the box from the tick
 * label font plus padding and places it by the edge. The text uses the axis' format override when
 * the axis is a NumberAxis that has one.
 */
package com.ib.chart.charting.axis;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.ui.RectangleEdge;

/**
 * Draws the marker of an axis as a filled label holding the marked value, placed on the axis at
 * that value, once for each marker type the marker is shown for.
 */
public class AxisMarkerRenderer
{
    private static final int PADDING = 2;

    private final ValueAxis axis;
    private final AxisMarker marker;

    public AxisMarkerRenderer(ValueAxis axis, AxisMarker marker)
    {
        this.axis = axis;
        this.marker = marker;
    }

    /** Draws the marker along the axis drawn at cursor next to plotArea. */
    public void drawMarkers(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge)
    {
        double value = marker.getValue();
        if (Double.isNaN(value) || Double.isInfinite(value) || Math.abs(value) == Double.MAX_VALUE)
        {
            return;
        }
        // Every visible type draws a box of the same size at the same place, so a later type
        // paints over an earlier one.
        for (MarkerType type : MarkerType.values())
        {
            if (marker.isVisible(type))
            {
                drawLabel(g2, cursor, plotArea, edge, value, marker.getColor(type), marker.getSecondaryColor());
            }
        }
    }

    private void drawLabel(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge, double value,
            Color fill, Color text)
    {
        String label = format(value);
        FontMetrics metrics = g2.getFontMetrics(axis.getTickLabelFont());
        double width = metrics.stringWidth(label) + 2 * PADDING;
        double height = metrics.getHeight() + 2 * PADDING;
        double position = axis.valueToJava2D(value, plotArea, edge);
        Rectangle2D box;
        if (RectangleEdge.isLeftOrRight(edge))
        {
            // The box sits on the plot's side of the axis line: for LEFT with cursor 50 and width
            // 40 it spans 10..50, while for RIGHT it starts at 50; at position 200 with height 16
            // it spans 192..208.
            double x = edge == RectangleEdge.LEFT ? cursor - width : cursor;
            box = new Rectangle2D.Double(x, position - height / 2, width, height);
        }
        else
        {
            double y = edge == RectangleEdge.TOP ? cursor - height : cursor;
            box = new Rectangle2D.Double(position - width / 2, y, width, height);
        }
        g2.setPaint(fill != null ? fill : Color.DARK_GRAY);
        g2.fill(box);
        g2.setPaint(text != null ? text : Color.WHITE);
        g2.setFont(axis.getTickLabelFont());
        // The baseline is the box top plus padding plus ascent, so the text stays inside the
        // padding.
        g2.drawString(label, (float) (box.getX() + PADDING), (float) (box.getY() + PADDING + metrics.getAscent()));
    }

    private String format(double value)
    {
        NumberFormat format = axis instanceof NumberAxis ? ((NumberAxis) axis).getNumberFormatOverride() : null;
        // Without an override, the default locale's number format is used.
        return (format != null ? format : NumberFormat.getNumberInstance()).format(value);
    }
}

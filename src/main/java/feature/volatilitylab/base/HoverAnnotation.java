package feature.volatilitylab.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * The label a {@link ChartHoverOverlay} shows next to the series under the mouse: the series'
 * name in its color, drawn with the overlay's shared label just above and right of the anchor
 * (in chart pixels), kept inside the data area.
 */
final class HoverAnnotation extends AbstractXYAnnotation {
    private static final long serialVersionUID = 1L;

    /** Pixels between the anchor and the label. */
    private static final int GAP = 4;

    private final transient ChartHoverOverlay<?, ?, ?, ?> overlay;
    private final Color color;
    private final String text;
    private final Point anchor;

    HoverAnnotation(ChartHoverOverlay<?, ?, ?, ?> overlay, Color color, String text, Point anchor) {
        this.overlay = overlay;
        this.color = color;
        this.text = text;
        this.anchor = new Point(anchor);
    }

    String getText() {
        return text;
    }

    @Override
    public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
            int rendererIndex, PlotRenderingInfo info) {
        JLabel label = ChartHoverOverlay.getLabel(overlay);
        label.setText(text);
        label.setForeground(color);
        Dimension size = label.getPreferredSize();
        label.setSize(size);

        int x = anchor.x + GAP;
        int y = anchor.y - GAP - size.height;
        // flip to the other side of the anchor where the label would leave the data area
        if (x + size.width > dataArea.getMaxX()) {
            x = anchor.x - GAP - size.width;
        }
        if (y < dataArea.getMinY()) {
            y = anchor.y + GAP;
        }

        Graphics2D g = (Graphics2D) g2.create(x, y, size.width, size.height);
        try {
            label.paint(g);
        } finally {
            g.dispose();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HoverAnnotation)) {
            return false;
        }
        HoverAnnotation that = (HoverAnnotation) other;
        return text.equals(that.text) && anchor.equals(that.anchor) && java.util.Objects.equals(color, that.color);
    }

    @Override
    public int hashCode() {
        return text.hashCode() * 31 + anchor.hashCode();
    }
}

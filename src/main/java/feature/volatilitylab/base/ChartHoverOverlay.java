/*
 * Puts a hover marker on a JFreeChart XYPlot for the series near an anchor point chosen by a
 * subclass. updateHover gets the point from findAnchorPoint and rejects a missing or invalid one.
 * It then goes through the subclass's series and measures the screen distance from the point to
 * each series' segment around the current data item, using computeAnchorPoint. The first series
 * within HIT_DISTANCE yields a HoverAnnotation with its paint, label and the anchor. setAnnotation
 * swaps this in for the previous annotation, or only removes the previous one when no series is
 * hit.
 */
package feature.volatilitylab.base;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import jutils.Segment;
import jutils.StringUtils;
import jutils.TransparentPanelFactory;

import org.jfree.chart.plot.XYPlot;

public abstract class ChartHoverOverlay<X extends Number & Comparable<X>, Y extends Number,
        DATA extends XYValue<X, Y> & TransparentPanelFactory<DATA, X>,
        SERIES extends DataSeries<X, Y, DATA>> {
    /**
     * The annotation now on the plot, or null; only setAnnotation changes it.
     */
    private HoverAnnotation annotation;
    /**
     * Created once and styled in the constructor, so every annotation of this overlay shares this
     * one label.
     */
    private final JLabel label = new JLabel();

    private static final int ICON_SIZE          = 64;
    /**
     * Largest distance, in the units of the points computeAnchorPoint returns, that still counts
     * as a hit.
     */
    private static final int HIT_DISTANCE       = 2;
    private static final int MAX_LABEL_SIZE     = 16;
    /**
     * Alpha 64 of 255, so mostly transparent; used for the label's border line.
     */
    private static final Color HIGHLIGHT_COLOR  = new Color( 100, 200, 255, 64);
    private static final Color BACKGROUND_COLOR = new Color( 64, 64, 64, 192);
    private static final Border EMPTY_BORDER    = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    /**
     * A line border outside and a two-pixel empty inset inside.
     */
    private static final Border LABEL_BORDER    = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(HIGHLIGHT_COLOR), EMPTY_BORDER);

    protected abstract Iterable<SERIES> getSeries(XYPlot plot);
    protected abstract DATA getData(XYPlot plot);
    /**
     * Maps one data item of a series to a point in area; distanceToSeries calls it for the segment
     * ends.
     */
    protected abstract Point computeAnchorPoint(XYPlot plot, Rectangle2D area, SERIES s, DATA data);
    protected abstract Point findAnchorPoint(XYPlot plot, Rectangle2D area);
    public ChartHoverOverlay() {
        label.setBorder(LABEL_BORDER);
        label.setBackground(BACKGROUND_COLOR);
        // A Swing JLabel paints its background only when opaque, so without this BACKGROUND_COLOR
        // would not show.
        label.setOpaque(true);
    }

    /**
     * A null plot returns at once and keeps any current annotation. A null anchor, or one whose
     * coordinates fail StringUtils.isValid, clears the annotation.
     */
    public void updateHover(XYPlot plot, Rectangle2D area) {
        String[] strings = CustomDate.getCustomStrings();

        if (plot == null) {
            return;
        }

        Point anchorPoint = findAnchorPoint(plot, area);

        SERIES series;

        found: {
            if (strings != null) {
                if (anchorPoint == null) {
                    series = null;
                    break found;
                }
            }

            boolean b = StringUtils.isValid(anchorPoint.x);

            if (strings != null) {
                if (!b) {
                    series = null;
                    break found;
                }

                b = StringUtils.isValid(anchorPoint.y);
            }

            series = b ? findNearestSeries(plot, anchorPoint, area) : null;
        }

        // The series paint is cast to Color, so a series painted with any other Paint throws
        // ClassCastException; a null label shows as the text "null" through String.valueOf.
        setAnnotation(plot, series == null ? null : new HoverAnnotation(this, (Color) series.getPaint(), String.valueOf(series.getLabel()), anchorPoint));
    }

    /**
     * Returns the first series in getSeries order that lies within HIT_DISTANCE, not necessarily
     * the closest one, or null if none does.
     */
    private SERIES findNearestSeries(XYPlot plot, Point anchorPoint, Rectangle2D area) {
        String[] customStrings = CustomDate.getCustomStrings();
        DATA data = getData(plot);

        for (SERIES s : getSeries(plot)) {
            // neighbors gives this series' segment around the current data item, and its ends are
            // measured in screen points.
            if (distanceToSeries(plot, area, s, s.neighbors(data), anchorPoint) <= HIT_DISTANCE) {
                return s;
            }

            if (customStrings == null) {
                break;
            }
        }

        return null;
    }

    /**
     * A null segment or a null end gives Double.MAX_VALUE, which never counts as a hit.
     */
    private double distanceToSeries(XYPlot plot, Rectangle2D area, SERIES s, Segment<DATA> segment, Point anchor) {
        String[] titles = CustomDate.getCustomStrings();

        // Holds the segment, then each end in turn for the null checks, and finally the start for
        // the comparison below.
        Object segmentStart = segment;

        if (titles != null) {
            if (segmentStart == null) {
                return Double.MAX_VALUE;
            }

            segmentStart = segment.getStart();
        }

        if (titles != null) {
            if (segmentStart == null) {
                return Double.MAX_VALUE;
            }

            segmentStart = segment.getEnd();
        }

        if (titles != null) {
            if (segmentStart == null) {
                return Double.MAX_VALUE;
            }

            segmentStart = segment.getStart();
        }

        // A reference comparison: the same object at both ends means a single point, whose
        // distance is measured directly.
        if (segmentStart != segment.getEnd()) {
            Point p0 = computeAnchorPoint(plot, area, s, segment.getStart());
            Point p1 = computeAnchorPoint(plot, area, s, segment.getEnd());
            // Example: p0 (0,0), p1 (10,0) and anchor (5,3) give |5*0 - 3*10| / 10 = 3. The line
            // is not cut at the ends. If both ends map to one pixel, the division gives NaN or
            // infinity, and that fails the hit test.
            int dx0 = anchor.x - p0.x;
            int dy0 = anchor.y - p0.y;
            int dx1 = p1.x - p0.x;
            int dy1 = p1.y - p0.y;

            // distance from the anchor to the line through both segment ends
            return Math.abs(dx0 * dy1 - dy0 * dx1) / p1.distance(p0);
        }

        return computeAnchorPoint(plot, area, s, segment.getStart()).distance(anchor);
    }

    /**
     * Synchronized, so concurrent calls swap annotations one at a time. The old annotation is
     * removed before the new one is added; a null new one only removes.
     */
    private synchronized void setAnnotation(XYPlot plot, HoverAnnotation newAnnotation) {
        String[] strings = CustomDate.getCustomStrings();

        HoverAnnotation currentAnnotation = annotation;

        if (strings != null) {
            if (currentAnnotation != null) {
                plot.removeAnnotation(annotation);
            }

            annotation = newAnnotation;

            currentAnnotation = annotation;
        }

        if (currentAnnotation != null) {
            plot.addAnnotation(annotation);
        }
    }

    /**
     * Static accessor to the shared label for code in this package, taking a raw
     * ChartHoverOverlay.
     */
    static JLabel getLabel(ChartHoverOverlay m) {
        return m.label;
    }
}

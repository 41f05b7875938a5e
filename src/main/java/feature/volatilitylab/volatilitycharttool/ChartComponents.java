/*
 * Builds and owns the JFreeChart objects of one volatility chart and the state they share, and
 * hands them to the package through static getters. The constructor wires an inner plot, whose
 * dataset reads the live point list, into a combined plot on the date axis. It then puts the chart
 * in a themed panel whose mouse listener feeds the pointer and zoom state. The hover overlay reads
 * the pointer through timeAtPointer and maps points with toScreen; both rely on the data area last
 * given to the bounds tracker.
 */
package feature.volatilitylab.volatilitycharttool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import com.ib.chart.charting.axis.AxisPosition;

import jutils.ValueProvider;
import jutils.pattern.functor.TernaryFunctor;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * The parts of a volatility chart: its time axis, volatility axis and secondary axis, the plot
 * its series draw on inside an outer plot, the themed panel showing it, the hover overlay that
 * labels the series under the pointer, the tracker of the plot's data area, and the flag that
 * lets the plot pass on change events (off while the overlays update).
 */
final class ChartComponents {
    /**
     * Copy-on-write, so iterating the list during a draw cannot fail with a
     * ConcurrentModificationException when it changes meanwhile; each add or remove copies the
     * whole list.
     */
    private final List<DataPoint> dataPoints = new CopyOnWriteArrayList<>();
    private final AtomicBoolean redrawFlag = new AtomicBoolean(true);
    private final BoundsTracker boundsTracker = new BoundsTracker();
    private final AxisPosition pointer = new AxisPosition();
    private final ZoomState zoomState = new ZoomState();
    private final DateAxis domainAxis = new DateAxis();
    private final NumberAxis rangeAxis = new NumberAxis();
    private final NumberAxis secondaryAxis = new NumberAxis();
    private final AnnotatedXYPlot plot;
    private final CombinedDomainXYPlot outerPlot;
    private final AnchorPointLocator hoverOverlay;
    private final ThemedChartPanel panel;

    ChartComponents() {
        // Both vertical axes fit the range to the data alone; with zero included, volatilities far
        // from zero would be squeezed into a thin band.
        rangeAxis.setAutoRangeIncludesZero(false);
        secondaryAxis.setAutoRangeIncludesZero(false);
        plot = new AnnotatedXYPlot(this, zoomState);
        // The dataset gets a supplier of the list itself, not a copy, so it sees later changes to
        // dataPoints without being set again.
        plot.setDataset(new IntervalVolatilityDataset(() -> dataPoints));
        // Lines only, with no shapes at the points.
        plot.setRenderer(new XYLineAndShapeRenderer(true, false));
        // Index 0 is the axis that toScreen maps y values through; index 1 holds the secondary
        // axis.
        plot.setRangeAxis(0, rangeAxis);
        plot.setRangeAxis(1, secondaryAxis);
        // The outer plot owns the date axis; timeAtPointer and toScreen use it together with the
        // inner plot's domain edge.
        outerPlot = new CombinedDomainXYPlot(domainAxis);
        outerPlot.add(plot);
        ValueProvider<Long> time = this::timeAtPointer;
        TernaryFunctor<DataPoint, TimeKey, Rectangle2D, Point2D> mapper = this::toScreen;
        hoverOverlay = new AnchorPointLocator(this, pointer, time, mapper);
        // No title and no legend.
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, outerPlot, false);
        panel = new ThemedChartPanel(this, chart, ChartPanel.DEFAULT_WIDTH, ChartPanel.DEFAULT_HEIGHT,
                ChartPanel.DEFAULT_MINIMUM_DRAW_WIDTH, ChartPanel.DEFAULT_MINIMUM_DRAW_HEIGHT,
                ChartPanel.DEFAULT_MAXIMUM_DRAW_WIDTH, ChartPanel.DEFAULT_MAXIMUM_DRAW_HEIGHT,
                true, false, false, false, true, true);
        // One adapter serves as both mouse and motion listener. Moves and exits only change the
        // pointer and repaint so the overlay follows it, while press and release bracket a zoom in
        // zoomState.
        MouseAdapter tracker = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                pointer.setPosition(e.getX(), e.getY());
                panel.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                pointer.clear();
                panel.repaint();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                zoomState.startZoom(e.getPoint());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                zoomState.endZoom();
            }
        };
        panel.addMouseListener(tracker);
        panel.addMouseMotionListener(tracker);
    }

    /** The time under the pointer, in milliseconds; 0 while the pointer is off the chart. */
    private Long timeAtPointer() {
        // With a data area 100 px wide that spans one hour, a pointer at its middle maps to the
        // half-hour mark; the cast drops fractions of a millisecond.
        Rectangle2D area = boundsTracker.getDataArea();
        if (area == null || !pointer.isSet()) {
            return 0L;
        }
        return (long) domainAxis.java2DToValue(pointer.getX(), area, plot.getDomainAxisEdge());
    }

    /** Where the series' point at or before the time lies on screen; its last point when none is. */
    private Point2D toScreen(DataPoint series, TimeKey key, Rectangle2D area) {
        // A series with no point at or before the time falls back to its last point; an empty
        // series yields NaN coordinates.
        TimeKey point = series.find(key.getX());
        if (point == null) {
            point = series.last();
        }
        if (point == null) {
            return new Point2D.Double(Double.NaN, Double.NaN);
        }
        double x = domainAxis.valueToJava2D(point.getX(), area, plot.getDomainAxisEdge());
        // The y value is mapped on the primary range axis.
        double y = rangeAxis.valueToJava2D(point.getY(), area, plot.getRangeAxisEdge());
        return new Point2D.Double(x, y);
    }

    /**
     * These getters return the live objects, not copies, so changes made through them show up in
     * the chart.
     */
    static List<DataPoint> getDataPoints(ChartComponents owner) {
        return owner.dataPoints;
    }

    static AtomicBoolean getRedrawFlag(ChartComponents owner) {
        return owner.redrawFlag;
    }

    static BoundsTracker getBoundsTracker(ChartComponents owner) {
        return owner.boundsTracker;
    }

    static AnchorPointLocator getHoverOverlay(ChartComponents owner) {
        return owner.hoverOverlay;
    }

    static ValueAxis getDomainAxis(ChartComponents owner) {
        return owner.domainAxis;
    }

    static ValueAxis getRangeAxis(ChartComponents owner) {
        return owner.rangeAxis;
    }

    static ValueAxis getSecondaryAxis(ChartComponents owner) {
        return owner.secondaryAxis;
    }

    static XYPlot getPlot(ChartComponents owner) {
        return owner.plot;
    }

    static Plot getOuterPlot(ChartComponents owner) {
        return owner.outerPlot;
    }

    /** The data area the plot was last drawn in, for mapping the pointer to values. */
    static final class BoundsTracker {
        private volatile Rectangle2D dataArea;

        void update(Rectangle2D area) {
            // Keeps a clone, so the caller may reuse or change its rectangle afterwards; null
            // clears the area, and timeAtPointer then reports 0.
            dataArea = area == null ? null : (Rectangle2D) area.clone();
        }

        Rectangle2D getDataArea() {
            return dataArea;
        }
    }
}

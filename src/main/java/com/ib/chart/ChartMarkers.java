package com.ib.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.ChartDataSet;
import com.ib.chart.charting.ChartMarkerState;
import com.ib.chart.charting.annotations.ArrowAnnotation;
import com.ib.chart.charting.annotations.TextAnnotation;
import com.ib.chart.charting.plot.ChartPlot;
import com.ib.chart.charting.plot.ChartPlot2;

import cybezo.settings.ChartColorMgr;

import belvalio.chart.TwsAxisMarker;
import belvalio.chart.TwsChartAnnotation;
import belvalio.chart.TwsChartMarker;
import belvalio.chart.TwsTextAnnotation;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * Draws the markers the user put on a chart (axis marker lines, trend lines, texts) on the plot of
 * their subchart, in a display state. Each marker has one drawing on the chart: drawing it again
 * replaces the earlier one.
 */
public final class ChartMarkers {

    /** The drawing of each marker and the plot it is on. */
    private static final Map<TwsChartMarker, WeakReference<MarkerDrawing>> DRAWINGS =
            new WeakHashMap<TwsChartMarker, WeakReference<MarkerDrawing>>();

    private ChartMarkers() {
    }

    /**
     * Draws the marker on the plot of its subchart in the state, replacing its earlier drawing. A
     * marker whose subchart the chart does not have is not drawn.
     */
    public static void render(TwsChartMarker marker, ChartMarkerState state, ChartPlot chart, ChartColorMgr colorMgr,
            ChartDataModel model) {
        if (marker == null || chart == null) {
            return;
        }
        XYPlot plot = chart.getPlotByName(marker.getSubchartKey());
        XYAnnotation part = null;
        if (marker.isTextAnnotation()) {
            part = new TextAnnotation((TwsTextAnnotation) marker, colorMgr, model, chart, state);
        } else if (marker.isAnnotation()) {
            part = new ArrowAnnotation((TwsChartAnnotation) marker, colorMgr, model, chart, state);
        }
        MarkerDrawing drawing = new MarkerDrawing(marker, state, chart, colorMgr, model, part);
        WeakReference<MarkerDrawing> previousRef;
        synchronized (DRAWINGS) {
            previousRef = plot == null ? DRAWINGS.remove(marker)
                    : DRAWINGS.put(marker, new WeakReference<MarkerDrawing>(drawing));
        }
        MarkerDrawing previous = previousRef == null ? null : previousRef.get();
        if (previous != null) {
            previous.plot.removeAnnotation(previous, false);
        }
        if (plot != null) {
            drawing.plot = plot;
            plot.addAnnotation(drawing, false);
        }
    }

    /** Draws the marker in the state it is being placed or moved in, for the chart's data. */
    public static void applyState(TwsChartMarker marker, ChartMarkerState state, ChartPlot chart, ChartColorMgr colorMgr,
            ChartDataSet dataSet) {
        render(marker, state, chart, colorMgr, dataSet);
    }

    /**
     * Marks a point (time, price) on the plot of the subchart with the plot's crosshair lines; the
     * chart is unchanged when it does not have the subchart.
     */
    public static void markPoint(String subchartKey, Point2D point, ChartPlot chart) {
        if (point == null || chart == null) {
            return;
        }
        ChartPlot2 plot = chart.getPlotByName(subchartKey);
        if (plot == null) {
            return;
        }
        plot.setDomainCrosshairValue(point.getX(), false);
        plot.setRangeCrosshairValue(point.getY(), true);
    }

    /** The line of a marker in the state: 1 pixel, 2 when selected, dashed while temporary. */
    private static Stroke lineStroke(ChartMarkerState state) {
        switch (state) {
            case SELECTED:
                return new BasicStroke(2.0f);
            case TEMPORARY:
                return new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] { 4.0f, 4.0f },
                        0.0f);
            default:
                return new BasicStroke(1.0f);
        }
    }

    /**
     * The drawing of one marker on a plot, done from the marker's current values at each paint:
     * the line of an axis marker or trend line, and the part an in-chart annotation draws (the
     * heads of a trend line, the box of a text).
     */
    @SuppressWarnings("serial")
    private static final class MarkerDrawing extends AbstractXYAnnotation {

        private final transient TwsChartMarker marker;
        private final ChartMarkerState state;
        private final transient ChartPlot coords;
        private final transient ChartColorMgr colorMgr;
        private final transient ChartDataModel model;
        private final transient XYAnnotation part;
        private transient XYPlot plot;

        MarkerDrawing(TwsChartMarker marker, ChartMarkerState state, ChartPlot coords, ChartColorMgr colorMgr,
                ChartDataModel model, XYAnnotation part) {
            this.marker = marker;
            this.state = state;
            this.coords = coords;
            this.colorMgr = colorMgr;
            this.model = model;
            this.part = part;
        }

        /** Each drawing is its own: removing one from a plot must not remove another marker's. */
        @Override
        public boolean equals(Object obj) {
            return obj == this;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        /** The marker's own colour in the state, or the given default colour when it has none. */
        private Paint paint(Paint defaultPaint) {
            if (marker.getColor() == null) {
                return defaultPaint;
            }
            return state.color(model.getColor(marker.getColor()), colorMgr, model);
        }

        @Override
        public void draw(Graphics2D g2, XYPlot xyPlot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
                int rendererIndex, PlotRenderingInfo info) {
            if (marker.isAxisMarker()) {
                drawAxisMarker(g2, (TwsAxisMarker) marker, xyPlot, dataArea);
            } else if (marker.isAnnotation()) {
                drawAnnotation(g2, (TwsChartAnnotation) marker, xyPlot, dataArea);
            }
            if (part != null) {
                part.draw(g2, xyPlot, dataArea, domainAxis, rangeAxis, rendererIndex, info);
            }
        }

        /** A hidden marker is not drawn; a vertical one spans the plot's height, a horizontal one its width. */
        private void drawAxisMarker(Graphics2D g2, TwsAxisMarker axisMarker, XYPlot xyPlot, Rectangle2D dataArea) {
            if (!axisMarker.isVisible()) {
                return;
            }
            Color base = model.getColor(axisMarker.isAlert() ? colorMgr.getAlert() : colorMgr.getChartTrendlineMarkerColor());
            g2.setPaint(paint(state.color(base, colorMgr, model)));
            g2.setStroke(lineStroke(state));
            if (axisMarker.isVertical()) {
                double x = coords.toDomainPixel(axisMarker.getValue(), dataArea, xyPlot);
                g2.draw(new Line2D.Double(x, dataArea.getMinY(), x, dataArea.getMaxY()));
            } else {
                double y = coords.toRangePixel(axisMarker.getValue(), dataArea, xyPlot);
                g2.draw(new Line2D.Double(dataArea.getMinX(), y, dataArea.getMaxX(), y));
            }
        }

        /** The line between its two points; when selected, handles of the marker's radius mark both points. */
        private void drawAnnotation(Graphics2D g2, TwsChartAnnotation annotation, XYPlot xyPlot, Rectangle2D dataArea) {
            double x1 = coords.toDomainPixel(annotation.getX1(), dataArea, xyPlot);
            double y1 = coords.toRangePixel(annotation.getY1(), dataArea, xyPlot);
            double x2 = coords.toDomainPixel(annotation.getX2(), dataArea, xyPlot);
            double y2 = coords.toRangePixel(annotation.getY2(), dataArea, xyPlot);
            g2.setPaint(paint(state.color(annotation, colorMgr, model)));
            g2.setStroke(state.stroke(annotation));
            g2.draw(new Line2D.Double(x1, y1, x2, y2));
            int radius = annotation.getRadius();
            if (state == ChartMarkerState.SELECTED && radius > 0) {
                g2.fill(new Rectangle2D.Double(x1 - radius, y1 - radius, 2 * radius, 2 * radius));
                g2.fill(new Rectangle2D.Double(x2 - radius, y2 - radius, 2 * radius, 2 * radius));
            }
        }
    }
}

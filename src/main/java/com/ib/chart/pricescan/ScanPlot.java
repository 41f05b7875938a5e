/*
 * An XYPlot for PriceScanView that takes its axis ranges from the view's model instead of the
 * dataset. On each draw it rebuilds the crosshair labels: colored ticks on both axes and balls
 * where the crosshair crosses each series. draw refreshes those ticks before painting, and
 * drawAnnotations paints the balls with the shared notifyEnabled flag cleared, so the plot's own
 * change events are dropped meanwhile. After painting, the data-area margins go to the view's
 * LoadingPanel.
 */
package com.ib.chart.pricescan;

import com.ib.chart.axis.ColoredTick;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.renderer.BallDrawer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

class ScanPlot extends XYPlot {

    private final BallDrawer ballDrawer = new BallDrawer(this);

    ScanPlot(PriceScanView owner) {
        this.outerChart = owner;
    }

    @Override
    public Range getDataRange(ValueAxis axis) {

        // The view's range axis gets the model's range bounds; any other axis, including the
        // domain (price) axis, gets the domain bounds.
        return axis == PriceScanView.getRangeAxis(outerChart)
                ? PriceScanView.getModel(outerChart).getRangeBounds()
                : PriceScanView.getModel(outerChart).getDomainBounds();
    }

    @Override
    public void drawAnnotations(Graphics2D g2,
            Rectangle2D dataArea, PlotRenderingInfo info) {
        // The previous flag value is restored afterwards rather than set to true, so an outer
        // suppression stays in force.
        boolean notify = PriceScanView.getNotifyEnabled(outerChart).getAndSet(false);

        ballDrawer.draw(dataArea, PriceScanView.getCrosshairUpdater(outerChart).screenX());

        PriceScanView.getNotifyEnabled(outerChart).set(notify);

        super.drawAnnotations(g2, dataArea, info);
    }

    @Override
    public void notifyListeners(PlotChangeEvent event) {
        // Events sent while XYPlot's constructor runs, before the owner is set, pass through.
        if (outerChart != null && !PriceScanView.getNotifyEnabled(outerChart).get()) {
            return;
        }

        super.notifyListeners(event);
    }

    @Override
    public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor,
            PlotState parentState, PlotRenderingInfo info) {

        // Ticks are built before super.draw paints the axes, so the axes painted in this call show
        // them.
        updateCrosshairTicks();

        super.draw(g2, area, anchor, parentState, info);
        // margins between the plot area and the data area
        Insets in = new Insets(
                (int) info.getDataArea().getMinY(),
                (int) info.getDataArea().getMinX(),
                (int) (info.getPlotArea().getMaxY() - info.getDataArea().getMaxY()),
                (int) (info.getPlotArea().getMaxX() - info.getDataArea().getMaxX()));
        // Top and left are the data area's minimum coordinates, and bottom and right are gaps to
        // the plot area's far edges; e.g. a data area spanning y 10 to 300 inside a plot area
        // ending at 320 gives top 10 and bottom 20.
        PriceScanView.getLoadingPanel(outerChart).setInsets(in);

    }

    private void updateCrosshairTicks() {

        // Previous ticks and balls are cleared first, so each draw shows only the current
        // crosshair and reference price.
        PriceScanView.getDomainAxis(outerChart).clearDataTicks();
        PriceScanView.getRangeAxis(outerChart).clearDataTicks();
        ballDrawer.clear();

        double crosshairPosition = getDomainCrosshairValue();

        createTick(PriceScanView.getDomainAxis(outerChart), PriceScanView.getModel(outerChart).getReferencePrice(), Color.YELLOW);
        createTick(PriceScanView.getDomainAxis(outerChart), crosshairPosition, Color.WHITE);

        // Without a crosshair only the reference tick remains, with no range ticks and no balls.
        if (Double.isNaN(crosshairPosition)) {
            return;
        }

        // Series are ordered by the reverse of SCENARIO_COMPARATOR; series that the comparator
        // ranks equal share one TreeMap entry.
        Map<PriceScanSeries, Double> map = new TreeMap<>(Collections.reverseOrder(PriceScanSeries.SCENARIO_COMPARATOR));

        map.putAll(PriceScanView.getModel(outerChart).getAllY(crosshairPosition));

        for (Map.Entry<PriceScanSeries, Double> e : map.entrySet()) {
            ColoredTick<Double> dataTick = createTick(
                    PriceScanView.getRangeAxis(outerChart),
                    e.getValue(),
                    e.getKey().getDisplaySettings().getColor());
            // A NaN y value makes createTick return null, so that series gets neither a tick nor a
            // ball.
            if (dataTick != null) {
                ballDrawer.add(new BallDrawer.Ball(dataTick.getValue(), 3.0, dataTick.getBackground()));
            }
        }
    }

    /**
     *
     * @return the newly created tick or {@code null} if the tick could not be
     * created
     */
    private ColoredTick<Double> createTick(HighlightingAxis axis, double value, Color color) {

        // NaN stands for no value (no crosshair, no reference price, or no y at that price), so
        // nothing is added.
        if (Double.isNaN(value)) {
            return null;
        }

        // overall text/background
        Paint bg = PriceScanView.getPlot(outerChart).getBackgroundPaint();

        String axisValue = axis.getHighlightFormat().format(value);

        ColoredTick<Double> tk = new ColoredTick<>(value, axisValue, bg, color);
        axis.addDataTick(tk);

        return tk;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    final PriceScanView outerChart;
}

/*
 * Draws lines and shapes while highlighting a selected series and a set of selected data points.
 * initialise records the dataset being drawn, and the paint and shape queries that follow read it,
 * so they are meaningful only after initialise has run. A series paints in the highlight colour
 * when a SelectableXYDataset reports it as its selected series. Selected points get the
 * selected-item shape, and they and the lone item of a one-item series always show a shape.
 */
package com.ib.chart.renderer;

import com.ib.chart.data.DataPoint;
import com.ib.chart.data.Datasets;
import com.ib.chart.data.SelectableXYDataset;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Sets;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Set;

import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

/**
 * A line and shape renderer that highlights the selected series and always shows the shapes of selected data points.
 *
 */
@DontObfuscate
public class SelectedXYLineAndShapeRenderer extends ClippingXYLineAndShapeRenderer  implements SelectedXYItemRenderer {

    /**
     * Keyed by dataset, series and item; isSelected builds a fresh DataPoint for each lookup, so
     * matching relies on DataPoint's equals and hashCode.
     */
    private final Set<DataPoint> selectedPoints = Sets.newHashSet();
    /**
     * Null until the first initialise, in which case isSelectedSeries is false.
     */
    private XYDataset dataset;

    public SelectedXYLineAndShapeRenderer(RendererType type) {
        super(type, true, true);
    }

    public SelectedXYLineAndShapeRenderer() {
        super(true, true);
    }

    @Override
    public void select(DataPoint point) {
        selectedPoints.add(point);
    }

    @Override
    public void clearSelection() {
        selectedPoints.clear();
    }

    @Override
    public XYItemRendererState initialise(final Graphics2D g2, final Rectangle2D dataArea, final XYPlot plot,
            final XYDataset data,
            final PlotRenderingInfo info) {

        // Stored before delegating so that the per-item queries in the coming drawing pass compare
        // against the dataset actually being drawn.
        dataset = data;

        return super.initialise(g2, dataArea, plot, data, info);
    }

    @Override
    public Paint getSeriesPaint(final int series) {
        return isSelectedSeries(series) ? getHighlightedSeriesPaint() : getDefaultSeriesPaint(series);
    }

    private boolean isSelectedSeries(final int series) {
        return dataset instanceof SelectableXYDataset
                && (series == ((SelectableXYDataset) dataset).getSelectedSeries());
    }

    @Override
    public Shape getItemShape(final int series, final int item) {
        // Selected items go through the overridable getSelectedItemShape hook, which by default
        // returns the normal shape.
        return isSelected(series, item) ? getSelectedItemShape(series, item) : super.getItemShape(series, item);
    }

    @Override
    public boolean getItemShapeVisible(final int series, final int item) {
        // A series with a single item has no line segment, so its shape is forced visible to keep
        // the point on screen.
        return super.getItemShapeVisible(series, item) || isSelected(series, item)
               || isOnlyItemInSeries(series, item);
    }

    @Override
    public boolean equals(final Object other) {
        // Equality is identity, so two renderers with identical settings stay distinct; hashCode
        // matches this.
        return other == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    // protected interface:

    protected Shape getSelectedItemShape(final int series, final int item) {
        return super.getItemShape(series, item);
    }

    protected Paint getDefaultSeriesPaint(final int series) {
        return super.getSeriesPaint(series);
    }

    protected Paint getHighlightedSeriesPaint() {
        return Color.WHITE;
    }

    protected final boolean isSelected(final int series, final int item) {
        return selectedPoints.contains(new DataPoint(dataset, series, item));
    }

    protected boolean isOnlyItemInSeries(final int series, final int item) {
        // For example, item 0 of a series with one item gives true, but item 0 of a two-item
        // series gives false.
        return item == 0 && Datasets.getItemCount(dataset, series) == 1;
    }

}

/*
 * Adds error bars to the selected line-and-shape renderer. In pass 0 it reads the start and end X
 * and Y bounds of an IntervalXYDataset item, draws them through IntervalRenderer delegates, and
 * then hands off to the superclass, which draws the line and shape. Both delegate hooks return
 * NONE here, so bars appear only when a subclass overrides them. Each bar shape is registered as a
 * chart entity for the item when rendering info is present. partialInterval, set through
 * drawPartialInterval, decides whether an interval with one NaN bound is still drawn.
 */
package com.ib.chart.renderer;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Sets;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Set;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

@DontObfuscate
public class XYErrorRenderer extends SelectedXYLineAndShapeRenderer {

    // Fields:

    // whether intervals with only one finite bound are drawn
    private boolean partialInterval;

    // Construction:

    public XYErrorRenderer() {
    }

    public XYErrorRenderer(final RendererType type) {
        super(type);
    }

    // Interval delegates:

    protected IntervalRenderer getDomainDelegate(final XYPlot plot, final XYDataset data, final int series,
            final int item) {
        // NONE makes drawItem skip the domain bar; subclasses return a real delegate to enable it.
        return IntervalRenderers.NONE;
    }

    protected IntervalRenderer getRangeDelegate(final XYPlot plot, final XYDataset data, final int series,
            final int item) {
        return IntervalRenderers.NONE;
    }

    // API:

    public void drawPartialInterval(boolean draw) {
        // Listeners are notified only on an actual change, so repeated calls with the same value
        // cause no redraw.
        if (partialInterval != draw) {
            partialInterval = draw;
            fireChangeEvent();
        }
    }

    @Override
    public void drawItem(
            final Graphics2D graphics,
            final XYItemRendererState state,
            final Rectangle2D dataArea,
            final PlotRenderingInfo info,
            final XYPlot plot,
            final ValueAxis domainAxis,
            final ValueAxis rangeAxis,
            final XYDataset data,
            final int series,
            final int item,
            final CrosshairState crosshair,
            final int pass) {
        // Bars are drawn only in pass 0 and before super.drawItem, so the line and shape paint
        // over them; non-interval data and hidden items go straight to the superclass.
        if (pass == 0 && data instanceof IntervalXYDataset && getItemVisible(series, item)) {

            final IntervalXYDataset intervalData = (IntervalXYDataset) data;
            final PlotOrientation orientation = plot.getOrientation();

            graphics.setPaint(getItemPaint(series, item));

            EntityCollection entities = null;
            // Without rendering info, entities stays null and addEntities records nothing.
            if (info != null) {
                entities = info.getOwner().getEntityCollection();
            }

            IntervalRenderer renderer = getDomainDelegate(plot, data, series, item);
            // Both null and NONE mean no domain bar for this item.
            if (renderer != null && renderer != IntervalRenderers.NONE) {
                RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
                double x0 = intervalData.getStartXValue(series, item);
                double x1 = intervalData.getEndXValue(series, item);
                double y0 = intervalData.getYValue(series, item);

                // Both bounds finite, or partial intervals allowed and one bound finite; for
                // example, x0 NaN and x1 5 is skipped unless partialInterval is true.
                if ((!Double.isNaN(x0) && !Double.isNaN(x1))
                        || (partialInterval && (!Double.isNaN(x0) || !Double.isNaN(x1)))) {
                    double x  = intervalData.getXValue(series, item);
                    double endX  = domainAxis.valueToJava2D(x,  dataArea, domainAxisEdge);
                    double startX = domainAxis.valueToJava2D(x0, dataArea, domainAxisEdge);
                    double endX1 = domainAxis.valueToJava2D(x1, dataArea, domainAxisEdge);
                    double y = rangeAxis.valueToJava2D(y0, dataArea, plot.getRangeAxisEdge());
                    // The domain bar runs along the horizontal axis only in a horizontal plot,
                    // where the coordinates are swapped.
                    boolean transposed  = orientation == PlotOrientation.HORIZONTAL;
                    Set<Shape> shapes = Sets.newHashSet(2);

                    // The delegate is called once in each direction, start to end and end to
                    // start, giving up to two shapes for the entity set.
                    if (!Double.isNaN(x0) && !Double.isNaN(x1)) {
                        shapes.add(renderer.draw(graphics, y, startX, endX1, transposed));
                        shapes.add(renderer.draw(graphics, y, endX1, startX, transposed));
                    } else if (!Double.isNaN(x)) {
                        if (!Double.isNaN(x0))
                            shapes.add(renderer.draw(graphics, y, startX, endX, transposed));
                        if (!Double.isNaN(x1))
                            shapes.add(renderer.draw(graphics, y, endX1, endX, transposed));
                    }
                    addEntities(dataArea, data, series, item, entities, shapes);
                }
            }

            renderer = getRangeDelegate(plot, data, series, item);
            if (renderer != null && renderer != IntervalRenderers.NONE) {
                RectangleEdge rangeAxisEdge = plot.getRangeAxisEdge();
                double y0 = intervalData.getStartYValue(series, item);
                double y1 = intervalData.getEndYValue(series, item);
                double x = intervalData.getXValue(series, item);

                if ((!Double.isNaN(y0) && !Double.isNaN(y1))
                        || (partialInterval && (!Double.isNaN(y0) || !Double.isNaN(y1)))) {
                    double yValue = intervalData.getYValue(series, item);
                    double y  = rangeAxis.valueToJava2D(yValue, dataArea, rangeAxisEdge);
                    double startY = rangeAxis.valueToJava2D(y0, dataArea, rangeAxisEdge);
                    double endY = rangeAxis.valueToJava2D(y1, dataArea, rangeAxisEdge);
                    double endX = domainAxis.valueToJava2D(x,  dataArea, plot.getDomainAxisEdge());

                    // The range bar is the opposite case to the domain bar: the vertical
                    // orientation is the transposed one.
                    boolean transposed  = orientation == PlotOrientation.VERTICAL;
                    Set<Shape> shapes = Sets.newHashSet(2);

                    if (!Double.isNaN(y0) && !Double.isNaN(y1)) {
                        shapes.add(renderer.draw(graphics, endX, startY, endY, transposed));
                        shapes.add(renderer.draw(graphics, endX, endY, startY, transposed));
                    } else {
                        // With one bound missing, the known bound is drawn to the item's y; if y
                        // is NaN, the segment runs from the bound to itself, so it has zero
                        // length.
                        if (!Double.isNaN(y0))
                            shapes.add(renderer.draw(graphics, endX, startY, !Double.isNaN(yValue) ? y : startY, transposed));
                        if (!Double.isNaN(y1))
                            shapes.add(renderer.draw(graphics, endX, endY, !Double.isNaN(yValue) ? y : endY, transposed));
                    }
                    addEntities(dataArea, data, series, item, entities, shapes);
                }
            }
        }

        // Runs for every pass and every dataset type, so points and lines are drawn whether or not
        // bars were.
        super.drawItem(graphics, state, dataArea, info, plot, domainAxis, rangeAxis, data, series, item, crosshair, pass);
    }

    private void addEntities(Rectangle2D dataArea, XYDataset data, int series, int item, EntityCollection entities, Set<Shape> hotspots) {
        // Null shapes and shapes whose bounds miss the data area are skipped; entities carry NaN
        // coordinates because a bar has no single point.
        if (entities != null)
            for (Shape hotspot : hotspots)
                if (hotspot != null && dataArea.intersects(hotspot.getBounds2D()))
                    addEntity(entities, hotspot, data, series, item, Double.NaN, Double.NaN);
    }
}

/*
 * Stacked bar renderer that does not draw bars itself. It hands each item to the chart entity
 * stored for its column in the InsideCategoryPlot's entity collection. Every bar's width is fixed
 * at 7 whatever the data area is. Range gridlines are drawn as vertical lines that reach a little
 * above the data area.
 */
package com.ib.chart.insidechart;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;

public class InsideBarRenderer extends StackedBarRenderer {

    public InsideBarRenderer() {
        super();
        setMaximumBarWidth(0.10);
    }

    @Override
    protected void calculateBarWidth(CategoryPlot plot, Rectangle2D dataArea, int rendererIndex, CategoryItemRendererState state) {
        // Ignores the plot and the data area, so every bar gets a width of 7.
        state.setBarWidth(7);
    }

    @Override
    public void drawRangeGridline(Graphics2D g2, CategoryPlot plot, ValueAxis axis, Rectangle2D dataArea, double value) {
        Range range = axis.getRange();
        // Values outside the axis' current range draw nothing.
        if (!range.contains(value)) {
            return;
        }

        // The coordinate becomes the x of a vertical line. For example, a data area with minY 40.7
        // is truncated to 40, so the line starts at 37.
        double coord = axis.valueToJava2D(value, dataArea, plot.getRangeAxisEdge());

        // The gridline starts slightly above the data area:
        Shape line = new Line2D.Double(coord, (int) dataArea.getMinY() - 3, coord, dataArea.getMaxY());
        Paint paint = plot.getRangeGridlinePaint();
        if (paint == null) {
            paint = CategoryPlot.DEFAULT_GRIDLINE_PAINT;
        }
        g2.setPaint(paint);
        Stroke gridStroke = plot.getRangeGridlineStroke();
        if (gridStroke == null) {
            gridStroke = CategoryPlot.DEFAULT_GRIDLINE_STROKE;
        }
        // The previous stroke is restored so later drawing on g2 is unaffected; the paint is left
        // as set above.
        Stroke savedStroke = g2.getStroke();
        g2.setStroke(gridStroke);
        g2.draw(line);
        g2.setStroke(savedStroke);

    }

    @Override
    public void drawItem(Graphics2D g2d, CategoryItemRendererState state, Rectangle2D r, CategoryPlot plot, CategoryAxis domainAxis,
            ValueAxis rangeAxis, CategoryDataset dataset, int row, int col, int pass) {

        // Columns map to entities by index. With no collection, or no entity for the column,
        // nothing is drawn, and the entity is cast to InsideBarChartEntity.
        StandardEntityCollection entities = ((InsideCategoryPlot) getPlot()).getEntityCollection();

        if (entities == null) {
            return;
        }
        ChartEntity ce = entities.getEntity(col);
        if (ce == null) {
            return;
        }
        ((InsideBarChartEntity) ce).draw(g2d, this, state, r);
    }
}

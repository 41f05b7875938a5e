package com.ib.chart.insidechart;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRendererState;

/**
 * The bar of one dataset item drawn inside a table row. Its area is the bar itself; the
 * renderer that draws the item supplies the paint and the outline.
 */
public class InsideBarChartEntity extends ChartEntity {

    private static final long serialVersionUID = 1L;

    private final int row;
    private final int column;

    /**
     * @param area the bar in chart panel coordinates
     * @param toolTipText the tool tip of the bar, may be null
     * @param row the dataset row of the item
     * @param column the dataset column of the item, which is also the table row
     */
    public InsideBarChartEntity(Shape area, String toolTipText, int row, int column) {
        super(area, toolTipText);
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Fills the bar with the renderer's item paint. The outline is drawn when the renderer draws
     * bar outlines and the bars are wide enough to show one.
     */
    public void draw(Graphics2D g2, InsideBarRenderer renderer, CategoryItemRendererState state, Rectangle2D dataArea) {
        Shape bar = getArea();
        if (!bar.intersects(dataArea)) {
            return;
        }
        g2.setPaint(renderer.getItemPaint(row, column));
        g2.fill(bar);
        if (renderer.isDrawBarOutline() && state.getBarWidth() > BarRenderer.BAR_OUTLINE_WIDTH_THRESHOLD) {
            Stroke stroke = renderer.getItemOutlineStroke(row, column);
            Paint paint = renderer.getItemOutlinePaint(row, column);
            if (stroke != null && paint != null) {
                g2.setStroke(stroke);
                g2.setPaint(paint);
                g2.draw(bar);
            }
        }
    }
}

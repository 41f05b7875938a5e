/*
 * A category line renderer that can give the items of one selected category a different shape.
 * drawItem records the dataset, and the domain axis if it is a CategoryTracker, before delegating,
 * so that getItemShape, called while drawing, can compare the tracker's category with the column
 * key. getSelectedItemShape is protected and returns the normal shape, so a subclass supplies the
 * other shape by overriding it.
 */
package com.ib.chart.renderer;

import com.ib.chart.axis.CategoryTracker;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.DefaultCategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;

@DontObfuscate
public class SelectedCategoryRenderer extends DefaultCategoryItemRenderer
{
    transient private CategoryTracker tracker;
    transient private CategoryDataset dataset;

    @Override
    public void drawItem(Graphics2D g2, CategoryItemRendererState state,
            Rectangle2D dataArea, CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis,
            CategoryDataset dataset, int row, int column, int pass)
    {
        // This is reset for every item, so a non-tracking axis clears any tracker kept from an
        // earlier draw.
        tracker = !(domainAxis instanceof CategoryTracker) ? null : (CategoryTracker)domainAxis;

        this.dataset = dataset;

        super.drawItem(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, row, column, pass);
    }

    @Override
    public Shape getItemShape(int row, int column)
    {
        if (isSelectedCategory(column)) {
            return getSelectedItemShape(row, column);
        }

        return super.getItemShape(row, column);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj == this;
    }

    @Override
    public int hashCode()
    {
        return System.identityHashCode(this);
    }

    protected Shape getSelectedItemShape(int row, int column)
    {
        return super.getItemShape(row, column);
    }

    protected final boolean isSelectedCategory(int column)
    {
        if (tracker == null || dataset == null) {
            return false;
        }
        // Objects.equals lets a null tracked category match only a null column key.
        return Objects.equals(tracker.category().get(), dataset.getColumnKey(column));
    }
}

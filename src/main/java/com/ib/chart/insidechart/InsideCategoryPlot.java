package com.ib.chart.insidechart;

import javax.swing.JTable;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;

/**
 * Category plot drawn inside a table: each column of its dataset belongs to a row of the table,
 * and the bar entities it holds (one per column, in column order) draw the items. Mouse presses
 * on the chart are handed on to the table.
 */
public class InsideCategoryPlot extends CategoryPlot {

    private static final long serialVersionUID = 1L;

    private final transient JTable table;
    private final transient StandardEntityCollection entities = new StandardEntityCollection();

    public InsideCategoryPlot(CategoryDataset dataset, CategoryAxis domainAxis, ValueAxis rangeAxis,
            CategoryItemRenderer renderer, JTable table) {
        super(dataset, domainAxis, rangeAxis, renderer);
        this.table = table;
    }

    /** The table the plot is drawn in. */
    public JTable getTable() {
        return table;
    }

    /** The bar entities of the items, one per dataset column in column order. */
    public StandardEntityCollection getEntityCollection() {
        return entities;
    }
}

/*
 * Shared geometry for stacked bars drawn against the rows of a JTable. The base drawItem only sets
 * the item's paint and leaves the drawing to subclasses. The helpers compute where a stacked
 * segment starts on the range axis, how long it is in pixels, and the vertical centre of a table
 * row in chart coordinates. The two segment helpers repeat the same stacking sum and differ only
 * in what they return.
 */
package com.ib.chart.insidechart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.DataUtilities;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;

public abstract class InsideBarRendererBase extends StackedBarRenderer {

    /**
     * Lower bound in pixels for any bar whose computed length is positive.
     */
    private static final int MIN_BAR_HEIGHT = 3;

    @Override
    public void drawItem(Graphics2D g2d, CategoryItemRendererState state, Rectangle2D dataArea, CategoryPlot plot,
            CategoryAxis domainAxis, ValueAxis rangeAxis, CategoryDataset dataset, int row, int column, int pass) {
        g2d.setPaint(getItemPaint(row, column));
    }

    /**
     * Returns null for a null dataValue. currentRow is passed to the dataset as the column index,
     * and rows 0 to maxRows-1 of that column are summed.
     */
    protected Double calculateBarMinCoord(InsideCategoryPlot plot, CategoryDataset dataset, Number dataValue, int maxRows,
            int currentRow, ValueAxis rangeAxis, Rectangle2D dataArea) {

        double base = getBase();
        double positive = base;
        double negative = base;

        if (dataValue == null) {
            return null;
        }

        double v = dataValue.doubleValue();
        double total = 0.0;

        // Percentage mode divides every value by the column total; under double arithmetic a zero
        // total turns them into NaN or infinity.
        if (getRenderAsPercentages()) {
            total = DataUtilities.calculateColumnTotal(dataset, currentRow);
            v = v / total;
        }

        // Every non-null value in the column is summed, including dataValue's own row: positive
        // values into positive, and zero or negative values into negative, both starting at the
        // base. Example: base 0, column 2, -1, 3 and v 3 give positive 5, so the segment runs from
        // 5 to 8.
        for (int r = 0; r < maxRows; ++r) {

            Number n = dataset.getValue(r, currentRow);
            if (n != null) {
                double value = n.doubleValue();
                if (getRenderAsPercentages()) {
                    value = value / total;
                }
                if (value > 0.0) {
                    positive = positive + value;
                } else {
                    negative = negative + value;
                }
            }
        }

        RectangleEdge location = plot.getRangeAxisEdge();
        double minCoord = 0.0, maxCoord = 0.0;
        if (v >= 0.0) {
            minCoord = rangeAxis.valueToJava2D(positive, dataArea, location);
            maxCoord = rangeAxis.valueToJava2D(positive + v, dataArea, location);
        } else {
            minCoord = rangeAxis.valueToJava2D(negative, dataArea, location);
            maxCoord = rangeAxis.valueToJava2D(negative + v, dataArea, location);
        }
        // The smaller Java2D coordinate of the two ends is the segment's top on a vertical axis or
        // its left end on a horizontal one.
        return Math.min(minCoord, maxCoord);
    }

    protected Integer calculateBarHeight(InsideCategoryPlot plot, CategoryDataset dataset, Number dataValue, int maxRows, int currentRow,
            ValueAxis rangeAxis, Rectangle2D dataArea) {

        double base = getBase();
        double positive = base;
        double negative = base;

        if (dataValue == null) {
            return null;
        }

        double v = dataValue.doubleValue();
        double total = 0.0;

        if (getRenderAsPercentages()) {
            total = DataUtilities.calculateColumnTotal(dataset, currentRow);
            v = v / total;
        }

        for (int r = 0; r < maxRows; ++r) {

            Number n = dataset.getValue(r, currentRow);
            if (n != null) {
                double value = n.doubleValue();
                if (getRenderAsPercentages()) {
                    value = value / total;
                }
                if (value > 0.0) {
                    positive += value;
                } else {
                    negative += value;
                }
            }
        }

        RectangleEdge location = plot.getRangeAxisEdge();
        double minCoord = 0.0, maxCoord = 0.0;
        if (v >= 0.0) {
            minCoord = rangeAxis.valueToJava2D(positive, dataArea, location);
            maxCoord = rangeAxis.valueToJava2D(positive + v, dataArea, location);
        } else {
            minCoord = rangeAxis.valueToJava2D(negative, dataArea, location);
            maxCoord = rangeAxis.valueToJava2D(negative + v, dataArea, location);
        }
        // Example: ends 10.4 px apart give 10, and 1.5 px apart give 3 from MIN_BAR_HEIGHT. A zero
        // length with a minimum bar length of 0 returns 0.
        double barHeight = Math.max(Math.abs(maxCoord - minCoord), getMinimumBarLength());
        Integer barHeight2 = 0;
        if (barHeight > 0) {
            barHeight2 = Math.max(MIN_BAR_HEIGHT, (int) barHeight);
        }
        return barHeight2;
    }

    /**
     * Returns the vertical center of a JTable cell in chart panel coordinates, taking the scroll position of the
     * table into account.
     * 
     * @param dataArea
     *            chart data area the table rows are aligned with
     * @param table
     *            JTable in the bottom we are rendering inside bars
     * @param row
     *            row of the cell
     * @param col
     *            column of the cell
     * @return Y middle of the grid row cell
     */
    protected double getRowCenterY(Rectangle2D dataArea, JTable table, int row, int col) {

        // Table Y of the grid row:
        Rectangle cr = table.getCellRect(row, col, false);

        // Make Table Y above respect JTable's scrollPane position relative to the chart panel:
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
        // The table must sit inside a JScrollPane; otherwise getAncestorOfClass returns null and
        // this line fails.
        JViewport view = scrollPane.getViewport();
        Point pos = view.getViewPosition();
        // Example: a cell at y 100, a view scrolled to y 60 and a data area at y 20 give tY 60. A
        // cell height of 17 then halves to 8 by integer division, and the minus one gives a centre
        // of 67.
        int tY = (int) (cr.y - pos.y + dataArea.getY());

        // Vertical center of JTable's row in the chart panel coordinates:
        double rowCenterY = tY + cr.height / 2 - 1;

        return rowCenterY;
    }

}

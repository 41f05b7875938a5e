/*
 * Arranges a container's visible children column by column in a grid whose column widths and row
 * heights come from the largest child in each. Preferred and minimum sizes both go through size,
 * which reads preferred or minimum child sizes; layoutContainer always uses preferred sizes. Every
 * entry point first filters to the visible children and fixes the row count with rows, so hidden
 * children take no cell. columnWidths and rowHeights build the per-column and per-row maxima, and
 * sum adds the gaps between them. Each entry point holds the container's tree lock while it reads
 * the children.
 */
package veldaren.table.sparse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out in a grid of rows and columns, each column as wide as its
 * widest component and each row as high as its highest one. With a row count of -1 (the
 * default) every component goes into one row, left to right; with n rows the components fill
 * the rows in turn, one column after the other.
 */
public class ColumnMajorGridLayout implements LayoutManager {

    /**
     * Not clamped here; rows treats 0 or below as one row and caps larger values at the visible
     * component count.
     */
    private int rowCount = -1;
    private int horizontalGap;
    private int verticalGap;

    public int getRowCount() {
        return rowCount;
    }

    /** The number of rows; -1 or 0 puts every component into one row. */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    /**
     * Negative gaps are stored as 0, so sum never makes the total smaller than the cells
     * themselves.
     */
    public void setHorizontalGap(int gap) {
        this.horizontalGap = Math.max(0, gap);
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public void setVerticalGap(int gap) {
        this.verticalGap = Math.max(0, gap);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Component[] visible = visible(parent);
            // Component i goes to row i % rows and column i / rows; with 3 rows, index 4 lands in
            // row 1, column 1.
            int rows = rows(visible.length);
            int[] widths = columnWidths(visible, rows, false);
            int[] heights = rowHeights(visible, rows, false);
            Insets in = parent.getInsets();
            for (int i = 0; i < visible.length; i++) {
                int row = i % rows;
                int column = i / rows;
                int x = in.left;
                // The x offset is rebuilt from the earlier columns' widths plus one gap each, so
                // every cell in a column starts at the same x.
                for (int c = 0; c < column; c++) {
                    x += widths[c] + horizontalGap;
                }
                int y = in.top;
                for (int r = 0; r < row; r++) {
                    y += heights[r] + verticalGap;
                }
                // Each child is stretched to fill its whole cell rather than kept at its own
                // preferred size.
                visible[i].setBounds(x, y, widths[column], heights[row]);
            }
        }
    }

    private Dimension size(Container parent, boolean minimum) {
        synchronized (parent.getTreeLock()) {
            Component[] visible = visible(parent);
            int rows = rows(visible.length);
            int width = sum(columnWidths(visible, rows, minimum), horizontalGap);
            int height = sum(rowHeights(visible, rows, minimum), verticalGap);
            Insets in = parent.getInsets();
            return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
        }
    }

    private int rows(int count) {
        // With rowCount 5 and 2 visible components this gives 2 rows; with none it gives 1, so the
        // divisions below never see zero.
        return rowCount <= 0 ? 1 : Math.max(1, Math.min(rowCount, Math.max(1, count)));
    }

    private static Component[] visible(Container parent) {
        return java.util.Arrays.stream(parent.getComponents()).filter(Component::isVisible).toArray(Component[]::new);
    }

    private static int[] columnWidths(Component[] visible, int rows, boolean minimum) {
        // Ceiling division: 5 components over 3 rows need 2 columns, and no components give an
        // empty array.
        int[] widths = new int[(visible.length + rows - 1) / rows];
        for (int i = 0; i < visible.length; i++) {
            Dimension d = minimum ? visible[i].getMinimumSize() : visible[i].getPreferredSize();
            widths[i / rows] = Math.max(widths[i / rows], d.width);
        }
        return widths;
    }

    private static int[] rowHeights(Component[] visible, int rows, boolean minimum) {
        // An empty container gets no rows, so size reports only the insets.
        int[] heights = new int[visible.length == 0 ? 0 : rows];
        for (int i = 0; i < visible.length; i++) {
            Dimension d = minimum ? visible[i].getMinimumSize() : visible[i].getPreferredSize();
            heights[i % rows] = Math.max(heights[i % rows], d.height);
        }
        return heights;
    }

    private static int sum(int[] sizes, int gap) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        // Gaps sit only between cells: widths 40 and 30 with gap 5 total 75.
        return total + Math.max(0, sizes.length - 1) * gap;
    }
}

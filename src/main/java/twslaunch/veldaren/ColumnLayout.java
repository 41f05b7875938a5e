/*
 * Lays out the visible children in a grid and computes the container's preferred and minimum
 * sizes. Preferred and minimum sizes both come from measure(), using the children's preferred or
 * minimum sizes. layoutContainer measures again with preferred sizes on every call, so nothing is
 * cached between layouts. When stretching is on, the leftover width goes to the last column. A
 * right-to-left container gets the same cells mirrored.
 */
package twslaunch.veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children out in rows of a fixed number of columns, filled left to right. Each column
 * is as wide as its widest child and each row as tall as its tallest one. With stretching on, the
 * last column takes the width left over.
 */
public class ColumnLayout implements LayoutManager {

    private static final int DEFAULT_GAP = 4;

    private final int columns;
    private int hgap;
    private int vgap;
    private boolean stretchLast;

    public ColumnLayout(int columns) {
        this(columns, DEFAULT_GAP, DEFAULT_GAP);
    }

    public ColumnLayout(int columns, boolean stretchLast) {
        this(columns, DEFAULT_GAP, DEFAULT_GAP);
        // Set after delegating, because the three-argument constructor leaves stretching off.
        this.stretchLast = stretchLast;
    }

    public ColumnLayout(int columns, int hgap, int vgap) {
        // At least one column, so the division and modulo in measure() never divide by zero.
        this.columns = Math.max(1, columns);
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public int getColumns() {
        return columns;
    }

    public int getHgap() {
        return hgap;
    }

    public int getVgap() {
        return vgap;
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    /** Sets the horizontal and the vertical gap. */
    public void setGap(int gap) {
        this.hgap = gap;
        this.vgap = gap;
    }

    public boolean isStretchLast() {
        return stretchLast;
    }

    public void setStretchLast(boolean stretchLast) {
        this.stretchLast = stretchLast;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // cells follow the order of the container's children
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // no per-child state is kept
    }

    /** The children that take a cell; invisible ones are skipped. */
    protected Component[] cells(Container parent) {
        // A hidden child takes no cell, so each later child moves back one cell.
        return java.util.Arrays.stream(parent.getComponents()).filter(Component::isVisible).toArray(Component[]::new);
    }

    private int[][] measure(Component[] cells, boolean preferred) {
        // Rounds up: 5 cells in 2 columns give (5 + 1) / 2 = 3 rows. No cells gives 0 rows and a
        // size of just the insets.
        int rows = (cells.length + columns - 1) / columns;
        int[] widths = new int[columns];
        int[] heights = new int[rows];
        for (int i = 0; i < cells.length; i++) {
            Dimension d = preferred ? cells[i].getPreferredSize() : cells[i].getMinimumSize();
            // Cell i falls in column i % columns and row i / columns; with 3 columns, cell 4 is
            // row 1, column 1.
            widths[i % columns] = Math.max(widths[i % columns], d.width);
            heights[i / columns] = Math.max(heights[i / columns], d.height);
        }
        return new int[][] {widths, heights};
    }

    private Dimension size(Container parent, boolean preferred) {
        int[][] m = measure(cells(parent), preferred);
        int width = sum(m[0], hgap);
        int height = sum(m[1], vgap);
        Insets in = parent.getInsets();
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    private static int sum(int[] values, int gap) {
        int total = 0;
        int used = 0;
        for (int v : values) {
            total += v;
            used++;
        }
        // Gaps go only between entries: {50, 80} with gap 4 gives 134. A column with no cell still
        // counts, at width zero, along with its gap.
        return used > 1 ? total + gap * (used - 1) : total;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    @Override
    public void layoutContainer(Container parent) {
        Component[] cells = cells(parent);
        int[][] m = measure(cells, true);
        int[] widths = m[0];
        int[] heights = m[1];
        Insets in = parent.getInsets();
        if (stretchLast) {
            // With a parent 300 wide, no insets, widths {50, 80} and gap 4, extra is 166 and the
            // last column becomes 246. A negative extra leaves the widths as they are.
            int extra = parent.getWidth() - in.left - in.right - sum(widths, hgap);
            if (extra > 0) {
                widths[columns - 1] += extra;
            }
        }
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        int y = in.top;
        for (int row = 0; row < heights.length; row++) {
            int x = in.left;
            for (int col = 0; col < columns; col++) {
                int index = row * columns + col;
                if (index >= cells.length) {
                    break;
                }
                // Mirrors the column about the inner area: with width 300, no insets, the first
                // column at x 0 and 50 wide, cx is 250.
                int cx = ltr ? x : parent.getWidth() - in.right - (x - in.left) - widths[col];
                Dimension d = cells[index].getPreferredSize();
                // The preferred height, raised to the minimum and capped at the row's height, is
                // then centred vertically in the row.
                int h = Math.min(heights[row], Math.max(d.height, cells[index].getMinimumSize().height));
                cells[index].setBounds(cx, y + (heights[row] - h) / 2, widths[col], h);
                x += widths[col] + hgap;
            }
            y += heights[row] + vgap;
        }
    }
}

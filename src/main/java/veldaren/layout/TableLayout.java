/*
 * Keeps a map from component to TableConstraints; a component without constraints is placed row by
 * row from a running counter. Sizing takes three steps. trackSizes works out the size each row and
 * column needs from its components, single cells first and then spans. LayoutSpec.resolve turns
 * those sizes into final track sizes: with -1 when measuring, or with the available space during
 * layout. offsets turns the sizes into positions. Components met at layout time without a map
 * entry are auto-placed on the spot, so a mid-layout call can change the map.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out in a table of rows and columns. Each component occupies the cells given by
 * its {@link TableConstraints}; components added without constraints fill the cells row by row.
 * The sizing of every row and column is set through {@link #getSpec()}.
 */
public class TableLayout implements LayoutManager2 {

    private final int horizontalGap;
    private final int verticalGap;
    private final TableLayoutSpec spec;
    private final Map<Component, TableConstraints> constraints = new HashMap<>();
    /**
     * Counts auto-placed components and is never decremented on removal, so freed auto slots are
     * not reused.
     */
    private int autoIndex;
    /** When true, components fill their cells; otherwise they keep their preferred size. */
    private boolean stretch = true;

    public TableLayout() {
        this(0, 0, 1, 1);
    }

    public TableLayout(int horizontalGap, int verticalGap, int rows, int columns) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        // At least one row and one column, even for zero or negative counts.
        this.spec = createSpec(Math.max(1, rows), Math.max(1, columns));
    }

    /** Creates the sizing model; subclasses return their own spec type. */
    protected TableLayoutSpec createSpec(int rows, int columns) {
        return new TableLayoutSpec(rows, columns);
    }

    /**
     * getSpec, spec, getModel and getOptions all return the same spec object, so a change made
     * through one is seen through the others.
     */
    public TableLayoutSpec getSpec() {
        return spec;
    }

    public TableLayoutSpec spec() {
        return spec;
    }

    public TableLayoutSpec getModel() {
        return spec;
    }

    public TableLayoutSpec getOptions() {
        return spec;
    }

    /**
     * Builds a new ColumnSpec on the shared spec on each call.
     */
    public ColumnSpec columns() {
        return new ColumnSpec(spec);
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    public boolean isStretch() {
        return stretch;
    }

    public TableConstraints getConstraints(Component component) {
        return constraints.get(component);
    }

    @Override
    public void addLayoutComponent(Component comp, Object c) {
        TableConstraints tc;
        if (c instanceof TableConstraints) {
            tc = (TableConstraints) c;
        } else {
            // The column count is read at the time of each add. Example: 3 columns and autoIndex 4
            // give row 1, column 1; later changes to the column count affect only later adds.
            int cols = Math.max(1, spec.getColumnCount());
            tc = new TableConstraints(autoIndex / cols, 1, autoIndex % cols, 1);
            autoIndex++;
        }
        constraints.put(comp, tc);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // The string name is ignored and the component is auto-placed.
        addLayoutComponent(comp, null);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    private TableConstraints constraintsOf(Component c) {
        TableConstraints tc = constraints.get(c);
        if (tc == null) {
            // Components that reached the container without passing through addLayoutComponent are
            // auto-placed the first time they are measured or laid out.
            addLayoutComponent(c, null);
            tc = constraints.get(c);
        }
        return tc;
    }

    /** Size of each track: the largest cell size of the components in it; spans share evenly. */
    private int[][] trackSizes(Container parent, boolean preferred) {
        int rowCount = spec.getRowCount();
        int colCount = spec.getColumnCount();
        // Unlike the sizing passes, this loop counts invisible components too, so their rows and
        // columns still exist.
        for (Component c : parent.getComponents()) {
            TableConstraints tc = constraintsOf(c);
            rowCount = Math.max(rowCount, tc.getLastRow() + 1);
            colCount = Math.max(colCount, tc.getLastColumn() + 1);
        }
        // Passes the highest row and column index in use to the spec before the size arrays are
        // built.
        spec.row(rowCount - 1);
        spec.column(colCount - 1);
        int[] heights = new int[rowCount];
        int[] widths = new int[colCount];
        // Pass 0 measures single-cell components and pass 1 measures spanning ones, so a span adds
        // only what its tracks still lack.
        for (int pass = 0; pass < 2; pass++) {
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                TableConstraints tc = constraintsOf(c);
                boolean single = tc.getRowSpan() == 1 && tc.getColumnSpan() == 1;
                if ((pass == 0) != single) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // Padding is added on both sides of the component.
                int w = d.width + 2 * tc.getHorizontalPadding();
                int h = d.height + 2 * tc.getVerticalPadding();
                spread(widths, tc.getColumn(), tc.getColumnSpan(), w, horizontalGap);
                spread(heights, tc.getRow(), tc.getRowSpan(), h, verticalGap);
            }
        }
        return new int[][] { heights, widths };
    }

    private static void spread(int[] sizes, int start, int span, int needed, int gap) {
        int have = gap * (span - 1);
        for (int i = start; i < start + span; i++) {
            have += sizes[i];
        }
        if (needed <= have) {
            return;
        }
        int extra = needed - have;
        for (int i = start; i < start + span; i++) {
            // Spreads the shortfall evenly, with the remainder going to the first tracks. Example:
            // sizes [10, 20, 10], gap 5, needed 60 give have 50 and extra 10, so the shares are 4,
            // 3 and 3 and the sizes become [14, 23, 13].
            int share = extra / span + (i - start < extra % span ? 1 : 0);
            sizes[i] += share;
        }
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int[][] tracks = trackSizes(parent, preferred);
            // -1 stands in for the available space when only measuring, while layoutContainer
            // passes the real space.
            int[] heights = LayoutSpec.resolve(spec.rows(), tracks[0], -1);
            int[] widths = LayoutSpec.resolve(spec.columns(), tracks[1], -1);
            Insets in = parent.getInsets();
            // Gaps are counted once between each pair of adjacent tracks.
            int w = in.left + in.right + sum(widths) + horizontalGap * Math.max(0, widths.length - 1);
            int h = in.top + in.bottom + sum(heights) + verticalGap * Math.max(0, heights.length - 1);
            return new Dimension(w, h);
        }
    }

    private static int sum(int[] values) {
        int s = 0;
        for (int v : values) {
            s += v;
        }
        return s;
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            // Layout always starts from preferred sizes; minimum sizes are used only by
            // minimumLayoutSize.
            int[][] tracks = trackSizes(parent, true);
            // The available space is the container less insets and all gaps; it is clamped to 0
            // before resolving.
            int availW = parent.getWidth() - in.left - in.right - horizontalGap * Math.max(0, tracks[1].length - 1);
            int availH = parent.getHeight() - in.top - in.bottom - verticalGap * Math.max(0, tracks[0].length - 1);
            int[] heights = LayoutSpec.resolve(spec.rows(), tracks[0], Math.max(0, availH));
            int[] widths = LayoutSpec.resolve(spec.columns(), tracks[1], Math.max(0, availW));
            int[] ys = offsets(heights, in.top, verticalGap);
            int[] xs = offsets(widths, in.left, horizontalGap);
            // There is no visibility check here, so invisible components get bounds from their
            // cells too.
            for (Component c : parent.getComponents()) {
                TableConstraints tc = constraintsOf(c);
                int x = xs[tc.getColumn()];
                int y = ys[tc.getRow()];
                // The extent runs from the first track's offset to the end of the last one, inner
                // gaps included. Example: xs [0, 55], widths [50, 30] and a span of 2 give w = 85.
                int w = xs[tc.getLastColumn()] + widths[tc.getLastColumn()] - x;
                int h = ys[tc.getLastRow()] + heights[tc.getLastRow()] - y;
                x += tc.getHorizontalPadding();
                y += tc.getVerticalPadding();
                // Padding can shrink a cell to 0 but never below it.
                w = Math.max(0, w - 2 * tc.getHorizontalPadding());
                h = Math.max(0, h - 2 * tc.getVerticalPadding());
                // Without stretch, a component keeps its preferred size within the cell,
                // left-aligned and centred vertically; e.g. a cell of height 40 and a preferred
                // height of 20 move it down by 10.
                if (!stretch) {
                    Dimension p = c.getPreferredSize();
                    y += Math.max(0, (h - Math.min(h, p.height)) / 2);
                    w = Math.min(w, p.width);
                    h = Math.min(h, p.height);
                }
                c.setBounds(x, y, w, h);
            }
        }
    }

    /**
     * Example: sizes [50, 30], start 4 and gap 5 give offsets [4, 59].
     */
    private static int[] offsets(int[] sizes, int start, int gap) {
        int[] result = new int[sizes.length];
        int pos = start;
        for (int i = 0; i < sizes.length; i++) {
            result[i] = pos;
            pos += sizes[i] + gap;
        }
        return result;
    }

    /** Number of rows and columns currently laid out. */
    public int getRowCount() {
        return spec.getRowCount();
    }

    public int getColumnCount() {
        return spec.getColumnCount();
    }
}

package jtable.layout;

/**
 * How the session's tables are drawn: their row height and whether they show grid lines.
 */
public class TableLayout {
    private volatile int rowHeight = 18;
    private volatile boolean gridShown = true;

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = Math.max(1, rowHeight);
    }

    public boolean isGridShown() {
        return gridShown;
    }

    public void setGridShown(boolean gridShown) {
        this.gridShown = gridShown;
    }
}

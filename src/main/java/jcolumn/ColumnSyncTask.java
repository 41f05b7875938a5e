package jcolumn;

/**
 * Copies the columns of one linked layout into the other: ticker, order and blotter columns,
 * then the flexible columns.
 */
class ColumnSyncTask implements Runnable {
    private final LayoutLink link;
    private final Layout source;
    private final Layout dest;

    ColumnSyncTask(LayoutLink link, Layout source, Layout dest) {
        this.link = link;
        this.source = source;
        this.dest = dest;
    }

    @Override
    public void run() {
        link.copyTickerColumns(source, dest);
        link.copyOrderColumns(source, dest);
        link.copyBlotterColumns(source, dest);
        link.copyFlexibleColumns(source, dest);
    }
}

package talrenex;

/**
 * The delayed refresh of a row with many items: recomputes the row and rearranges the model.
 */
class RefreshTask implements Runnable {
    private final PortfolioRow row;
    private final ExecReportTable table;

    RefreshTask(PortfolioRow row) {
        this.row = row;
        this.table = null;
    }

    /** The periodic refresh of a table: repaints it when its rows changed since the last paint. */
    RefreshTask(ExecReportTable table) {
        this.row = null;
        this.table = table;
    }

    @Override
    public void run() {
        if (table != null) {
            javax.swing.SwingUtilities.invokeLater(() -> {
                if (ExecReportTable.modelOf(table).getPaintState().isDirty()) {
                    ExecReportTable.handleUpdateStatusLabel(table);
                    table.repaint();
                }
            });
            return;
        }
        row.refreshRow(true);
    }
}

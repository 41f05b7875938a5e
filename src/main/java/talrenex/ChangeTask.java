package talrenex;

/**
 * Tells the row's model that the row changed; posted to the UI thread on price updates.
 */
class ChangeTask implements Runnable {
    private final PortfolioRow row;

    ChangeTask(PortfolioRow row) {
        this.row = row;
    }

    @Override
    public void run() {
        ExecTableModel2 model = PortfolioRow.getModelOf(row);
        if (model != null)
            model.rowChanged(row);
    }
}

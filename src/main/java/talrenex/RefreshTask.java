package talrenex;

/**
 * The delayed refresh of a row with many items: recomputes the row and rearranges the model.
 */
class RefreshTask implements Runnable {
    private final PortfolioRow row;

    RefreshTask(PortfolioRow row) {
        this.row = row;
    }

    @Override
    public void run() {
        row.refreshRow(true);
    }
}

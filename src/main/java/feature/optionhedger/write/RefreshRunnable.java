/*
 * Copies the model's current rows into the table, then updates the controller's state based on
 * those rows.
 */
package feature.optionhedger.write;

class RefreshRunnable implements Runnable {
    final HedgerController writer;

    RefreshRunnable(HedgerController writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        HedgerController.getTable(this.writer).setRows(HedgerController.getModel(this.writer).getRows());
        HedgerController.updateState(this.writer);
    }
}

/*
 * Runs each scheduled basket refresh and catches the exceptions it throws, so they never leave
 * run.
 */
package tordenex;

class RecalcTask
implements Runnable {
    final BasketTableModel model;
    private boolean failed;

    RecalcTask(BasketTableModel typeTableModel) {
        this.model = typeTableModel;
    }

    @Override
    public void run() {
        int controlM = ControlFlags.mainFlag();
        try {
            // A run that throws would stop a fixed-rate schedule, so exceptions are caught here;
            // those thrown by a rebuild queued onto the event thread never come back to this
            // method.
            BasketTableModel.refresh(this.model);
        }
        catch (Exception ex) {
            // Only the first failure is logged
            if (controlM != 0) {
                if (this.failed) {
                    return;
                }
            }

            this.failed = true;
            BasketTableModel.getLogger().error("Error in reCalculateData() method", ex);
        }
    }
}

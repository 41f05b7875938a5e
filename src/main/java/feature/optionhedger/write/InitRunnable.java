/*
 * Initializes the hedger controller. If it has not been initialized yet, its table is reset first;
 * then the controller is initialized and its state is updated. The reset therefore happens only
 * before the first initialization.
 */
package feature.optionhedger.write;

class InitRunnable implements Runnable {
    final HedgerController writer;

    InitRunnable(HedgerController writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        int[] flags = HedgeFlags.flags();
        HedgerController controller = this.writer;
        if (flags != null) {
            if (!HedgerController.isInitialized(controller)) {
                HedgerController.getTable(this.writer).reset();
            }
            HedgerController.initialize(this.writer);
            controller = this.writer;
        }
        HedgerController.updateState(controller);
    }
}

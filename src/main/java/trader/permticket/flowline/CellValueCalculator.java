package trader.permticket.flowline;

/**
 * Lays the columns out again once they were tweaked for the current order.
 */
final class CellValueCalculator
implements Runnable {
    final FlowLineOrderEntryPanel editor;

    CellValueCalculator(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void run() {
        if (FlowLineOrderEntryPanel.destroyedOf(this.editor).get()) return;
        this.editor.refreshLayout();
    }
}

package trader.permticket.flowline;

/**
 * Delayed refresh of the rows of both tables of the flow line panel.
 */
final class RefreshTask
implements Runnable {
    final FlowLineOrderEntryPanel editor;

    RefreshTask(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void run() {
        if (FlowLineOrderEntryPanel.destroyedOf(this.editor).get()) return;
        this.editor.refreshRows();
        if (this.editor.isAllocationAllowed()) {
            FlowLineOrderEntryPanel.refreshAllocationRows(this.editor);
        }
        this.editor.revalidate();
        this.editor.repaint();
    }
}

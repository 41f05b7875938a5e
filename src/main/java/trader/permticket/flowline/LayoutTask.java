package trader.permticket.flowline;

/**
 * Rebuilds the whole table of the flow line panel: columns, rows and values.
 */
final class LayoutTask
implements Runnable {
    final FlowLineOrderEntryPanel editor;

    LayoutTask(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void run() {
        if (FlowLineOrderEntryPanel.destroyedOf(this.editor).get()) return;
        this.editor.refreshLayout();
        this.editor.refreshRows();
        FlowLineOrderEntryPanel.updateMainTable(this.editor);
        this.editor.revalidate();
        this.editor.repaint();
    }
}

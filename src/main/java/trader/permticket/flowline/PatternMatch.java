package trader.permticket.flowline;

/**
 * Refreshes the main table of the flow line panel after the order values changed.
 */
final class PatternMatch
implements Runnable {
    final FlowLineOrderEntryPanel editor;

    PatternMatch(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void run() {
        if (FlowLineOrderEntryPanel.destroyedOf(this.editor).get()) return;
        FlowLineOrderEntryPanel.updateMainTable(this.editor);
    }
}

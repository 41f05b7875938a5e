package trader.permticket.flowline;

/**
 * Tells the listeners of the flow line that the anchors of the highlighted columns moved.
 */
final class ColumnBoundsNotifier
implements Runnable {
    final FlowLineOrderEntryPanel editor;

    ColumnBoundsNotifier(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void run() {
        if (FlowLineOrderEntryPanel.destroyedOf(this.editor).get()) return;
        FlowLineOrderEntryPanel.flowLineOf(this.editor).fireEvent(FlowLineOrderEditorEvent.Type.ANCHOR_LOCATION);
    }
}

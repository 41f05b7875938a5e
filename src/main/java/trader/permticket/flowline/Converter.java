package trader.permticket.flowline;

/**
 * Passes the editor events of the flow line to its panel.
 */
class Converter
implements FixRequestEntry {
    final FlowLineOrderEntryPanel editor;

    Converter(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void onEditorEvent(EditorEvent event) {
        if (FlowLineOrderEntryPanel.destroyedOf(this.editor).get()) return;
        FlowLineOrderEntryPanel.handleEvent(this.editor, event);
    }
}

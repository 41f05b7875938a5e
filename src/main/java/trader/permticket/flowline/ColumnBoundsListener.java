package trader.permticket.flowline;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Recomputes the anchors of the highlighted columns whenever the panel or its table is resized,
 * moved or shown.
 */
class ColumnBoundsListener
extends ComponentAdapter {
    final FlowLineOrderEntryPanel editor;

    ColumnBoundsListener(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void componentResized(ComponentEvent componentEvent) {
        FlowLineOrderEntryPanel.recomputeColumnBounds(this.editor);
    }

    @Override
    public void componentMoved(ComponentEvent componentEvent) {
        FlowLineOrderEntryPanel.recomputeColumnBounds(this.editor);
    }

    @Override
    public void componentShown(ComponentEvent componentEvent) {
        FlowLineOrderEntryPanel.recomputeColumnBounds(this.editor);
    }
}

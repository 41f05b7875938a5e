/*
 * Relays out the editor's main table on every resize. With the flow flag clear, it also relays out
 * the allocation view when allocation is allowed. The market label is updated last, after the
 * layouts have run.
 */
package trader.permticket.flowline;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class FlowLineResizeListener
extends ComponentAdapter {
    final FlowLineOrderEntryPanel editor;

    FlowLineResizeListener(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void componentResized(ComponentEvent componentEvent) {
        boolean disabled = FlowLineOrderEntryPanel.isFlowFlagClear();
        FlowLineOrderEntryPanel.mainTableOf(this.editor).relayout();
        if (disabled && this.editor.isAllocationAllowed()) {
            FlowLineOrderEntryPanel.allocationViewOf(this.editor).relayout();
        }
        FlowLineOrderEntryPanel.updateMarketLabel(this.editor);
    }
}

package trader.permticket.flowline;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A link of the preset pane: clicking it leaves the preset card and shows the order table again.
 */
class PercentLookupImpl
implements HyperlinkListener {
    final FlowLineOrderEntryPanel editor;

    PercentLookupImpl(FlowLineOrderEntryPanel flowLineOrderEntryPanel) {
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
        FlowLineOrderEntryPanel.showTableCard(this.editor);
        this.editor.focusTable();
    }
}

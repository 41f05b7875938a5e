package trader.permticket.flowline;

import twslaunch.jutils.LinkHandler;

/**
 * The link of the detail pane that clears the custom allocation profile of the order.
 */
class DefinitionSource
extends LinkHandler {
    final FlowLineOrderEntryPanel editor;

    DefinitionSource(FlowLineOrderEntryPanel flowLineOrderEntryPanel, String text) {
        super(text);
        this.editor = flowLineOrderEntryPanel;
    }

    @Override
    public void onLinkClicked() {
        FlowLineOrderEntryPanel.clearCustomProfile(this.editor);
    }
}

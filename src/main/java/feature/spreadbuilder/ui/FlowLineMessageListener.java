/*
 * Shows the embed panel when the flow line reports a MESSAGE or ANCHOR_LOCATION event, handing
 * EmbedPanel.show the owning component together with its flow line, spread builder and order
 * editor; other event types do nothing.
 */
package feature.spreadbuilder.ui;

import trader.permticket.embed.EmbedPanel;
import trader.permticket.flowline.FlowLineListener;
import trader.permticket.flowline.FlowLineOrderEditorEvent;

class FlowLineMessageListener implements FlowLineListener {
    final SpreadBuilderComponent owner;

    FlowLineMessageListener(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(FlowLineOrderEditorEvent flowLineOrderEditorEvent) {
        switch (flowLineOrderEditorEvent.getType()) {
            case MESSAGE:
            case ANCHOR_LOCATION:
                EmbedPanel.show(owner, SpreadBuilderComponent.getFlowLine(owner), SpreadBuilderComponent.getSpreadBuilder(owner), SpreadBuilderComponent.getOrderEditor(owner));
                break;
            default:
                break;
        }
    }
}

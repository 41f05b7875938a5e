package feature.ticketownership;

import trader.permticket.flowline.FlowLineOrderEditor;
import trader.permticket.flowline.FlowLineListener;
import trader.permticket.flowline.FlowLineOrderEditorEvent;

/**
 * Ticket ownership in the flow line order editor: the edited order is checked when bound and each
 * time the editor's order changes, which may show the manual order time intro.
 */
final class FlowLineOwnershipPlugin extends TicketOwnershipEntryPlugin<FlowLineOrderEditor> implements FlowLineListener {
    private FlowLineOrderEditor target;

    @Override
    public void bind(FlowLineOrderEditor editor) {
        if (target != null && target != editor) {
            unbind(target);
        }
        target = editor;
        if (editor != null) {
            editor.addListener((FlowLineListener) this);
            if (editor.getOrder() != null) {
                processOrder(editor.getOrder(), false);
            }
        }
    }

    @Override
    public void unbind(FlowLineOrderEditor editor) {
        if (editor != null) {
            editor.removeListener((FlowLineListener) this);
        }
        if (editor == target) {
            target = null;
        }
    }

    @Override
    public FlowLineOrderEditor getTarget() {
        return target;
    }

    @Override
    public void onEvent(FlowLineOrderEditorEvent event) {
        FlowLineOrderEditor editor = target;
        if (editor != null && event.getType() == FlowLineOrderEditorEvent.Type.ORDER && editor.getOrder() != null) {
            processOrder(editor.getOrder(), true);
        }
    }
}

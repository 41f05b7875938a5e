package feature.ticketownership;

import trader.permticket.flowline.ActionHandler2;
import trader.permticket.flowline.FlowLineListener;
import trader.permticket.flowline.FlowLineOrderEditorEvent;

/**
 * Ticket ownership in the flow line order editor: the edited order is checked when bound and each
 * time the editor's order changes, which may show the manual order time intro.
 */
final class FixRequestEntry extends TicketOwnershipEntryPlugin<ActionHandler2> implements FlowLineListener {
    private ActionHandler2 target;

    @Override
    public void bind(ActionHandler2 editor) {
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
    public void unbind(ActionHandler2 editor) {
        if (editor != null) {
            editor.removeListener((FlowLineListener) this);
        }
        if (editor == target) {
            target = null;
        }
    }

    @Override
    public ActionHandler2 getTarget() {
        return target;
    }

    @Override
    public void onEvent(FlowLineOrderEditorEvent event) {
        ActionHandler2 editor = target;
        if (editor != null && event.getType() == FlowLineOrderEditorEvent.Type.ORDER && editor.getOrder() != null) {
            processOrder(editor.getOrder(), true);
        }
    }
}

package trader.order.entry;

import jclient.Order;

import trader.permticket.flowline.FlowLineOrderEditorEvent;
import trader.permticket.flowline.FlowlineController;
import trader.permticket.flowline.FlowlineEvent;

/**
 * The edit dialog of a flow line's order: carries out what the user did in it. Accepting or
 * transmitting keeps the order on the flow line and tells its listeners; cancelling closes the
 * editor and asks the ticket to drop the edit.
 */
public class OrderDialog {
    private final FlowlineController flowline;
    private volatile OrderDialog$Action lastAction;

    public OrderDialog(FlowlineController flowline) {
        this.flowline = flowline;
    }

    /** What the user did last; null before anything was done. */
    public OrderDialog$Action getLastAction() {
        return lastAction;
    }

    /** Carries out the user's action on the order edited. */
    public void perform(Order order, OrderDialog$Action action) {
        lastAction = action;
        flowline.setWindowOpen(false);
        switch (action) {
            case ACCEPT:
            case TRANSMIT:
                flowline.setSelectedOrder(order);
                flowline.fireEvent(FlowLineOrderEditorEvent.Type.ORDER);
                break;
            case CANCEL:
            default:
                flowline.fireFlowlineEvent(FlowlineEvent.Type.REQUEST_CLOSE);
                break;
        }
    }
}

package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Stops the gateway's order routing and market data connections. */
class StopAction extends ActionBase {

    final GatewayFrame owner;

    StopAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        owner.stopGateway();
    }
}

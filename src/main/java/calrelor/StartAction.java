package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Starts the gateway's order routing and market data connections. */
class StartAction extends ActionBase {

    final GatewayFrame owner;

    StartAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        owner.startGateway();
    }
}

package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Stops order routing: the login, the local FIX listener and the circuits. */
class StopTradingAction extends ActionBase {

    final GatewayFrame owner;

    StopTradingAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        owner.stopTrading();
    }
}

package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Closes the gateway: saves the window size and exits. */
class ExitAction extends ActionBase {

    final GatewayFrame owner;

    ExitAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        owner.onWindowClosing();
    }
}

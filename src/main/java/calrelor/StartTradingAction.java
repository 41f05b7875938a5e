/*
 * Firing this tag-bound action has the gateway frame passed at construction begin the order
 * routing login.
 */
package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Starts the order routing login. */
class StartTradingAction extends ActionBase {

    final GatewayFrame owner;

    StartTradingAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        // The frame runs the login; this action only forwards the event.
        owner.startTrading();
    }
}

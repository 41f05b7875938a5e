/*
 * Firing this tag-bound action has the gateway frame passed at construction stop the local market
 * data server.
 */
package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Stops the local market data server. */
class StopMarketDataAction extends ActionBase {

    final GatewayFrame owner;

    StopMarketDataAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        // The stop logic lives in the frame; the event is ignored.
        owner.stopMarketData();
    }
}

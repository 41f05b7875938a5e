/*
 * Firing this tag-bound action has the gateway frame passed at construction start the local market
 * data server.
 */
package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Starts the local market data server. */
class StartMarketDataAction extends ActionBase {

    final GatewayFrame owner;

    StartMarketDataAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        // The action holds no state; all start logic is in the frame.
        owner.startMarketData();
    }
}

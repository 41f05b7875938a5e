/*
 * Firing this tag-bound action has the gateway frame passed at construction restart the gateway's
 * connections.
 */
package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Stops the gateway's connections and starts them again. */
class RestartAction extends ActionBase {

    final GatewayFrame owner;

    RestartAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        // The action keeps no state of its own; the frame does all restart work.
        owner.restartGateway();
    }
}

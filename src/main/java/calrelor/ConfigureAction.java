/*
 * An action that, when performed, passes the frame given at construction to
 * GatewayFrame.runConfigure, while the tag goes to ActionBase.
 */
package calrelor;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** Opens the configuration dialog of the logged-in client. */
class ConfigureAction extends ActionBase {

    final GatewayFrame owner;

    ConfigureAction(GatewayFrame frame, Tag tag) {
        super(tag);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        GatewayFrame.runConfigure(owner);
    }
}

/*
 * Mouse handler for the shares-and-dollar toggle popup's messages. In standard mode it does
 * nothing until the shares message has been shown, then asks the user to confirm the dollar
 * message. On confirm it hides that message, schedules a popup resize and runs the SSO action; on
 * decline it calls onCanceled. In overridden mode every click calls onCanceled.
 */
package trader.order.pcttoggle;

import feature.messages.Messages;
import feature.ssoserver.SsoAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PctToggleMouseListener extends MouseAdapter {
    final SharesAndDollarQuantityTogglePopup owner;

    PctToggleMouseListener(SharesAndDollarQuantityTogglePopup owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        final boolean isStandard = PercentSharesQuantity.isStandard();
        boolean accepted = Messages.SHARES_MESSAGE.isShown();
        if (isStandard) {
            if (!accepted) {
                return;
            }
            accepted = Messages.DOLLAR_MESSAGE.confirm();
        }
        if (isStandard) {
            if (!accepted) {
                owner.onCanceled();
                return;
            }
            SharesAndDollarQuantityTogglePopup.hideDollarMessageOf(owner);
            SharesAndDollarQuantityTogglePopup.scheduleResizeOf(owner);
            SsoAction.SSO_ACTION.run();
        }
        if (isStandard) {
            return;
        }
        owner.onCanceled();
    }
}

/*
 * Window action that switches the shares-and-dollar toggle popup to its dollar control. In
 * standard mode, when the popup is in share mode, it first marks the shares hint as not shown. It
 * then selects the owner's dollar control in either mode.
 */
package trader.order.pcttoggle;

import feature.messages.Messages;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

class ToggleAction extends WindowAction {
    final SharesAndDollarQuantityTogglePopup owner;

    ToggleAction(SharesAndDollarQuantityTogglePopup owner,
            String label) {
        super(label);
        this.owner = owner;
    }

    @Override
    public void onAction(ActionEvent event) {
        boolean isOverridden = PercentSharesQuantity.isOverridden();
        SharesAndDollarQuantityTogglePopup popup = this.owner;
        if (!isOverridden) {
            if (SharesAndDollarQuantityTogglePopup.isShareModeOf(popup))
                Messages.SHARES_HINT.setShown(false);
            popup = this.owner;
        } 
        SharesAndDollarQuantityTogglePopup.selectButtonOf(popup, SharesAndDollarQuantityTogglePopup.dollarControlOf(this.owner));
    }
}

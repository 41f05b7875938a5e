package trader.order.pcttoggle;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Action of the toggle button that switches the quantity popup to entering the size in cash amount in the account currency;
 * the button shows the given text.
 */
class PctTextSource extends WindowAction {
    final SharesAndDollarQuantityTogglePopup popup;

    PctTextSource(SharesAndDollarQuantityTogglePopup popup, String text) {
        super(text);
        this.popup = popup;
    }

    @Override
    public void perform(ActionEvent e) {
        SharesAndDollarQuantityTogglePopup.selectButtonOf(popup, SharesAndDollarQuantityTogglePopup.dollarControlOf(popup));
        SharesAndDollarQuantityTogglePopup.scheduleResizeOf(popup);
    }
}

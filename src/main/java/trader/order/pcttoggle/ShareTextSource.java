package trader.order.pcttoggle;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Action of the toggle button that switches the quantity popup to entering the size in shares (or contracts);
 * the button shows the given text.
 */
class ShareTextSource extends WindowAction {
    final SharesAndDollarQuantityTogglePopup popup;

    ShareTextSource(SharesAndDollarQuantityTogglePopup popup, String text) {
        super(text);
        this.popup = popup;
    }

    @Override
    public void perform(ActionEvent e) {
        SharesAndDollarQuantityTogglePopup.selectButtonOf(popup, SharesAndDollarQuantityTogglePopup.sharesControlOf(popup));
        SharesAndDollarQuantityTogglePopup.scheduleResizeOf(popup);
    }
}

package trader.order.pcttoggle;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Action of the toggle button that switches the quantity popup to entering the size in percent;
 * the button shows the given text.
 */
class SharesTextSource extends WindowAction {
    final SharesAndDollarQuantityTogglePopup popup;

    SharesTextSource(SharesAndDollarQuantityTogglePopup popup, String text) {
        super(text);
        this.popup = popup;
    }

    @Override
    public void perform(ActionEvent e) {
        SharesAndDollarQuantityTogglePopup.selectButtonOf(popup, SharesAndDollarQuantityTogglePopup.pctControlOf(popup));
        SharesAndDollarQuantityTogglePopup.scheduleResizeOf(popup);
    }
}

package feature.clearing;

import twslaunch.trader.common.Disposable;

/**
 * Told when the clearing dialog of a combo popup goes away: the popup forgets the dialog, so
 * the next show opens a new one.
 */
class ComboPopupListener implements Disposable {
    final ClearingComboPopup popup;

    ComboPopupListener(ClearingComboPopup popup) {
        this.popup = popup;
    }

    @Override
    public void destroy() {
        ClearingComboPopup.setDialog(popup, null);
    }
}

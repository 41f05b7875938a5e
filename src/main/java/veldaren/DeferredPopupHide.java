package veldaren;

import veldaren.plaf.BladeRootPaneUI;

/**
 * Hides the popup unless its action has fired meanwhile or the root pane UI reports that it is closing.
 */
class DeferredPopupHide implements Runnable {

    final PopupActionListener listener;
    final BladeRootPaneUI paneUi;
    final PopupPanel popup;

    /**
     * Constructs a new {@code DeferredPopupHide}.
     */
    DeferredPopupHide(PopupActionListener l, BladeRootPaneUI owner, PopupPanel p) {
        this.listener = l;
        paneUi = owner;
        popup = p;
    }

    @Override
    public void run() {
        // The flag is read when the task runs, not when it was scheduled.
        if (listener.fired.get())
            return;

        // A closing root pane leaves the popup as it is.
        if (paneUi.isClosing())
            return;

        popup.hidePopup();
    }
}

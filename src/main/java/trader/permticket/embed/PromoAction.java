package trader.permticket.embed;

import java.awt.event.MouseEvent;

import veldaren.wrapper.MouseTracker;

/** Tracks the pointer over the relative price list and selects the row under it. */
class PromoAction extends MouseTracker {
    final RelativePriceComboPopup<?> popup;

    PromoAction(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        RelativePriceComboPopup.highlightRow(popup, e);
    }
}

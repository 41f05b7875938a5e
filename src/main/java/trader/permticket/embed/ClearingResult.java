package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The toggle expands a collapsed side panel and collapses an expanded one. */
class ClearingResult implements ActionListener {
    final RelativePriceComboPopup<?> popup;

    ClearingResult(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (RelativePriceComboPopup.isExpanded(popup)) {
            RelativePriceComboPopup.collapse(popup);
        } else {
            RelativePriceComboPopup.expand(popup);
        }
    }
}

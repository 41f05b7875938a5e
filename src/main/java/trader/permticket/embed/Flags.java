package trader.permticket.embed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the collapsed side panel of the relative price popup expands it. */
class Flags extends MouseAdapter {
    final RelativePriceComboPopup<?> popup;

    Flags(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!RelativePriceComboPopup.isExpanded(popup)) {
            RelativePriceComboPopup.expand(popup);
        }
    }
}

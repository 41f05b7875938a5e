package trader.permticket.embed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the relative price list writes the row's price into the editor and closes the popup. */
class RendererShapeSelector extends MouseAdapter {
    final RelativePriceComboPopup<?> popup;

    RendererShapeSelector(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popup.handleDialogClick(e);
    }
}

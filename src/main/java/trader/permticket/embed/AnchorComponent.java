package trader.permticket.embed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** Passes wheel events over the relative price list to the popup's wheel handling. */
class AnchorComponent implements MouseWheelListener {
    final RelativePriceComboPopup<?> popup;

    AnchorComponent(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        popup.handleMouseWheel(e);
    }
}

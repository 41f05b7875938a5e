package trader.permticket.embed;

import trader.common.ContextKey;

import veldaren.plaf.buttons.SizedIconButton;

/** The expand/collapse toggle of the relative price popup's side panel. */
class MoveRangeDocumentHandler extends SizedIconButton {
    final RelativePriceComboPopup<?> popup;

    MoveRangeDocumentHandler(RelativePriceComboPopup<?> popup, ContextKey icon, ContextKey defaultIcon) {
        super(icon, defaultIcon);
        this.popup = popup;
    }
}

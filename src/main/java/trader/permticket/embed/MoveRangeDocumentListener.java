package trader.permticket.embed;

import trader.common.ContextKey;

import veldaren.plaf.buttons.SizedIconButton;

/** The relative price popup's button for the first (tick) mode. */
class MoveRangeDocumentListener extends SizedIconButton {
    final RelativePriceComboPopup<?> popup;

    MoveRangeDocumentListener(RelativePriceComboPopup<?> popup, ContextKey icon, ContextKey defaultIcon) {
        super(icon, defaultIcon);
        this.popup = popup;
    }
}

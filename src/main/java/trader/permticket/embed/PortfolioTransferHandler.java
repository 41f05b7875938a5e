package trader.permticket.embed;

import trader.common.ContextKey;

import veldaren.plaf.buttons.SizedIconButton;

/** The relative price popup's button for the second (spread) mode. */
class PortfolioTransferHandler extends SizedIconButton {
    final RelativePriceComboPopup<?> popup;

    PortfolioTransferHandler(RelativePriceComboPopup<?> popup, ContextKey icon, ContextKey defaultIcon) {
        super(icon, defaultIcon);
        this.popup = popup;
    }
}

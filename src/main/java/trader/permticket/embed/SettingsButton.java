/*
 * A sized icon button made from an icon key and a fallback icon key, holding the popup it acts
 * for.
 */
package trader.permticket.embed;

import trader.common.ContextKey;

import veldaren.plaf.buttons.SizedIconButton;

/** The relative price popup's settings button. */
class SettingsButton extends SizedIconButton {
    final RelativePriceComboPopup<?> popup;

    SettingsButton(RelativePriceComboPopup<?> popup, ContextKey icon, ContextKey defaultIcon) {
        super(icon, defaultIcon);
        this.popup = popup;
    }
}

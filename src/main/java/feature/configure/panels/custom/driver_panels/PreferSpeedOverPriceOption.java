package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/**
 * Whether API orders prefer speed over price. Offered with the LARGESIZE permission; the
 * permission's value is shown as the box's tooltip.
 */
class PreferSpeedOverPriceOption extends ApiOptionRow {

    PreferSpeedOverPriceOption(ApiConfigPanel panel, String label, ApplicationMode mode, String largeSize) {
        super("preferSpeedOverPrice", label, null, mode);
        getEditor().setToolTipText(largeSize);
    }
}

/*
 * Reapplies fonts to the panel in a fixed order: first the font from the model's settings, then
 * the VOLATILITY_LAB font type's font.
 */
package feature.volatilitylab.base;

import feature.font.FontType;

class FontRefresher implements Runnable {
    final VolatilityLabPanel view;

    FontRefresher(VolatilityLabPanel panel) {
        view = panel;
    }

    @Override
    public void run() {
        view.applyFont(view.getModel().getSettings().getFont());
        view.applyFont(FontType.VOLATILITY_LAB.font());
    }
}

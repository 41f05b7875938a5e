package feature.volatilitylab.base;

import veldaren.wintab.TabToolbar;

/**
 * The button strip of a Volatility Lab tab.
 */
class HtmlEditor extends TabToolbar {
    final VolatilityLabWinTab tab;

    HtmlEditor(VolatilityLabWinTab tab) {
        this.tab = tab;
        setName("VolatilityLabToolbar");
    }
}

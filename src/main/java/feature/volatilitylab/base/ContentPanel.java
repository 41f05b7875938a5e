package feature.volatilitylab.base;

import java.awt.Component;

import veldaren.wintab.TabContentPanel;

/**
 * The content panel of a Volatility Lab tab: it shows the tab's chart view.
 */
class ContentPanel extends TabContentPanel {
    final VolatilityLabWinTab tab;

    ContentPanel(VolatilityLabWinTab tab) {
        this.tab = tab;
    }

    @Override
    public Component getComponent() {
        return tab.getView();
    }
}

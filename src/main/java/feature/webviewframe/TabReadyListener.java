/*
 * Finishes a window built by AbstractWebWindowFactory.createTabable: once the tab arrives, the
 * TabHost given at construction activates the tab's container, and the tab is then told it is
 * ready.
 */
package feature.webviewframe;

import veldaren.wintab.WintabTab;

import jutils.StringUtils;

import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabListener;

/**
 * Activates a tab in its host once the tab is ready.
 */
class TabReadyListener implements TabListener {
    final AbstractWebWindowFactory windowFactory;
    final TabHost tabContainer;
    TabReadyListener(AbstractWebWindowFactory windowFactory, TabHost tabContainer) {
        this.windowFactory = windowFactory;
        this.tabContainer = tabContainer;
    }

    @Override
    public void onTab(Tab tab) {
        tabContainer.activate(tab.getContainer(), true);
        // The cast throws ClassCastException for any tab that is not a WintabTab.
        WintabTab factoryTab = ((WintabTab)tab);
        factoryTab.onTabableReady();
    }

    @Override
    public void onName(String name) {
        StringUtils.logError("AbstractWebWindowFactory: " + name);
    }
}

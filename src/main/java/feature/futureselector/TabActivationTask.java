/*
 * Runnable that shows the panel in the given tab with the select menu's item selected at the
 * moment it runs.
 */
package feature.futureselector;

import trader.tab.Tab;

class TabActivationTask implements Runnable {
    final Tab tab;
    final FutureSelectorTab panel;

    TabActivationTask(FutureSelectorTab panel, Tab t) {
        this.panel = panel;
        this.tab = t;
    }

    @Override
    public void run() {
        SelectorTabActions.showInTab(tab, panel, panel.getSelectMenu().getSelectedItem());
    }
}

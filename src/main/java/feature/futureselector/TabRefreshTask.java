/*
 * Runnable that refreshes the panel with the select menu's default item, read when it runs.
 */
package feature.futureselector;

class TabRefreshTask implements Runnable {
    final FutureSelectorTab panel;

    TabRefreshTask(FutureSelectorTab panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SelectorTabActions.refresh(panel, panel.getSelectMenu().getDefaultItem());
    }
}

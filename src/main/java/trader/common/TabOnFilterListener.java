/*
 * Waits for a PortfolioViewLogic's filter to name a ready contract. It then adds that logic's
 * component as a tab titled by its section and marks the tab added. The check runs on every filter
 * change, and the tab is added later through CollectionUtils.runLater.
 */
package trader.common;

import javax.swing.JTabbedPane;

import jclient.Contract2;

import twslaunch.jutils.CollectionUtils;

class TabOnFilterListener implements trader.common.activity.FilterListener {

    final JTabbedPane tabs;

    final PortfolioViewLogic owner;

    TabOnFilterListener(PortfolioViewLogic logic, JTabbedPane tp) {
        this.owner = logic;
        this.tabs = tp;
    }

    @Override
    public void onFilterChanged() {
        Contract2 contract = PortfolioViewLogic.getClientInstance().contracts().byConid(PortfolioViewLogic.conidProviderOf(owner).getConid());
        // A missing or not-yet-ready contract leaves the listener waiting for the next filter
        // change.
        if (Contract2.isMissing(contract) || !contract.isReady()) {
            return;
        }
        final JTabbedPane finalTabs = tabs;
        CollectionUtils.runLater(() -> TabOnFilterListener.this.addTab(finalTabs));
    }

    private void addTab(JTabbedPane tabs) {
        tabs.addTab(PortfolioViewLogic.sectionTypeOf(owner).getSection().getTitle(), owner.getComponent());
        PortfolioViewLogic.setTabAdded(owner,true);
    }
}

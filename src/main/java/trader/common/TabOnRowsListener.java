/*
 * Adds a PortfolioViewLogic's tab once its table model first has rows, then marks the tab added.
 * Until then, each table change that leaves the model empty is ignored.
 */
package trader.common;

import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import twslaunch.jutils.CollectionUtils;

class TabOnRowsListener implements TableModelListener {

    final JTabbedPane tabs;

    final PortfolioViewLogic owner;

    TabOnRowsListener(PortfolioViewLogic logic, JTabbedPane tp) {
        this.owner = logic;
        this.tabs = tp;
    }

    @Override
    public void tableChanged(TableModelEvent evt) {
        if (PortfolioViewLogic.tableModelOf(owner).getRowCount() <= 0) {
            return;
        }
        // Unregistered before the deferred add, so later table changes cannot queue a second tab.
        PortfolioViewLogic.tableModelOf(owner).removeTableModelListener(this);
        final JTabbedPane finalTabs = tabs;
        // The tab is added later through CollectionUtils.runLater, not inside the model event.
        CollectionUtils.runLater(() -> TabOnRowsListener.this.addTab(finalTabs));
    }

    private void addTab(JTabbedPane tabs) {
        tabs.addTab(PortfolioViewLogic.sectionTypeOf(owner).getSection().getTitle(), owner.getComponent());
        PortfolioViewLogic.setTabAdded(owner,true);
    }
}

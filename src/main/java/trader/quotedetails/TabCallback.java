/*
 * Tab listener that, once a tab is delivered, activates it in the host and points the owner at the
 * contract. Name notifications are ignored. For a valid contract the owner's tab is activated
 * before the contract is set; otherwise the contract is set first.
 */
package trader.quotedetails;

import jclient.Contract2;

import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabListener;

class TabCallback implements TabListener {

    final QuoteDetailsWindowManager windowManager;
    final TabHost tabHost;
    final Contract2 contract;
    final QuoteDetailsOwner owner;

    TabCallback(QuoteDetailsWindowManager windowManager, TabHost tabHost, Contract2 contract, QuoteDetailsOwner owner) {
        this.windowManager = windowManager;
        this.tabHost = tabHost;
        this.contract = contract;
        this.owner = owner;
    }

    @Override
    public void onTab(Tab tab) {
        // Host activation comes first in both branches, with true as the second argument.
        tabHost.setTabActive(tab.getActivatable(), true);
        if (Contract2.isValid(contract)) {
            owner.getTab().setActive(true);
            owner.setContract(contract);
            return;
        }

        owner.setContract(contract);
        owner.getTab().setActive(true);
    }

    @Override
    public void onName(String name) {
    }
}

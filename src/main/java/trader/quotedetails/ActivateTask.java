/*
 * Runnable that points a quote details tab at a contract and then makes that tab active in the tab
 * host. Whether the contract is valid decides the order of the two steps.
 */
package trader.quotedetails;

import jclient.Contract2;

import trader.tab.TabHost;

class ActivateTask implements Runnable {

    final QuoteDetailsWindowManager windowManager;
    final Contract2 contract;
    final QuoteDetailsTab tab;
    final TabHost tabHost;

    ActivateTask(QuoteDetailsWindowManager windowManager, Contract2 contract, QuoteDetailsTab tab, TabHost tabHost) {
        this.windowManager = windowManager;
        this.contract = contract;
        this.tab = tab;
        this.tabHost = tabHost;
    }

    @Override
    public void run() {
        // For a valid contract the window is shown with false before the contract is set.
        // Otherwise the contract is set first and the window is shown with true.
        if (Contract2.isValid(contract)) {
            tab.showWindow(false);
            tab.getContext().setContract(contract);
        } else {
            tab.getContext().setContract(contract);
            tab.showWindow(true);
        }
        // Runs after either branch and always passes false as the second argument.
        tabHost.setTabActive(tab.getActivatable(), false);
    }
}

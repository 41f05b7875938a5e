package feature.spreadbuilder.ui;

import java.util.List;

import jclient.Contract2;

import feature.spreadbuilder.SpreadBuilderFacade;

import trader.tab.ActivatableContainer;
import trader.tab.TabHost;

/**
 * Runs once a spread builder's chain is loaded: turns the positions being closed into legs sized
 * by their common lot, and brings the window forward when it was just opened.
 */
class ClosingPositionsTask implements Runnable {

    final SpreadBuilderLauncher owner;
    final TabHost tabHost;
    final ActivatableContainer tab;
    final boolean newWindow;
    final List<Contract2> closingList;
    final SpreadBuilderFacade builder;

    ClosingPositionsTask(SpreadBuilderLauncher owner, TabHost tabHost, ActivatableContainer tab, boolean newWindow,
            List<Contract2> closingList, SpreadBuilderFacade builder) {
        this.owner = owner;
        this.tabHost = tabHost;
        this.tab = tab;
        this.newWindow = newWindow;
        this.closingList = closingList;
        this.builder = builder;
    }

    @Override
    public void run() {
        if (closingList != null && !closingList.isEmpty()) {
            SpreadBuilderLauncher.balanceQuantities(closingList, builder);
        }
        if (newWindow && tabHost != null) {
            tabHost.activate(tab, true);
        }
    }
}

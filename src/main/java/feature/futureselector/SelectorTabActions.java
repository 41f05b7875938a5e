package feature.futureselector;

import jclient.Contract2;

import trader.qx.TransparentPanelFactory;
import trader.tab.Tab;

/**
 * Carries out the future selector tab's delayed work: showing the chosen contract in a tab or a
 * watchlist, and refreshing the selector's tablets.
 */
final class SelectorTabActions {

    private SelectorTabActions() {
    }

    /** The contract to show: the chosen one, else the one the selector works from. */
    private static Contract2 contractFor(FutureSelectorTab panel, Contract2 chosen) {
        return chosen != null ? chosen : panel.getDataSource();
    }

    /** Shows the contract in the tab and brings the tab forward; the selector becomes active. */
    static void showInTab(Tab tab, FutureSelectorTab panel, Contract2 chosen) {
        Contract2 contract = contractFor(panel, chosen);
        if (tab == null || contract == null) {
            return;
        }
        tab.setContract(contract);
        tab.select();
        panel.getPanel().setActive(true);
        panel.getPanel().setDataSource(contract);
    }

    /** Has the selector's tablets work from the contract again. */
    static void refresh(FutureSelectorTab panel, Contract2 chosen) {
        Contract2 contract = contractFor(panel, chosen);
        if (contract == null) {
            return;
        }
        panel.getPanel().setDataSource(contract);
    }

    /** Shows the contract in the watchlist tab. */
    static void showInWatchlist(TransparentPanelFactory watchlist, FutureSelectorTab panel, Contract2 chosen) {
        Contract2 contract = contractFor(panel, chosen);
        if (watchlist == null || contract == null || watchlist.getContent() == null) {
            return;
        }
        watchlist.getContent().setContract(contract);
        watchlist.refresh();
    }
}

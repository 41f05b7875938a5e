package portfolio;

import trader.tab.TabSelection;

/**
 * Brings the portfolio main panel up to date when its tab is selected again, since the panel
 * may have missed changes while hidden.
 */
class LocationList implements TabSelection {

    final PortfolioMainPanel owner;

    LocationList(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(boolean selected) {
        if (selected) {
            owner.refreshPanels();
            owner.refreshTickerPanel();
        }
    }
}

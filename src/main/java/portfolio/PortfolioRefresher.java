/*
 * Config listener that reacts only to a change in the config's global client setting and copies it
 * into the panel's selection flag before deciding on orders.
 */
package portfolio;

import trader.configuration.data.ConfigListener;

/** When invoked, syncs the selection flag with the config and updates the orders panel if it is visible */
class PortfolioRefresher implements ConfigListener {

    PortfolioRefresher(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        // When the values are equal it returns early, so repeated refreshes with no change do
        // nothing.
        if(PortfolioMainPanel.isSelectionEnabled(owner) == PortfolioMainPanel.getConfig(owner).getGlobalClient())
            return;
        PortfolioMainPanel.setSelectionEnabled(owner, PortfolioMainPanel.getConfig(owner).getGlobalClient());

        // Orders are updated only when the portfolio page is current or orders can be shown, and
        // the config's current client flag is set; a null orders panel is skipped.
        boolean visible = owner.getCurrentPageType() == PortfolioPageType.PortfolioPage || PortfolioMainPanel.canShowOrders(owner);

        if(visible & PortfolioMainPanel.getConfig(owner).getCurrentClient()) {
            if(PortfolioMainPanel.getOrdersPanel(owner) == null)
                return;
            PortfolioMainPanel.getOrdersPanel(owner).update();
        }

    }

    final PortfolioMainPanel owner;
}

package feature.configure.data_holders;

import trader.common.tag.Tag;

/**
 * Shows the tip that no market signal source is subscribed, next to the market section.
 */
class ContractGroup implements Runnable {
    private static final Tag TIP = new Tag("No_Market_Signals_Tip");

    final RssSourcesPanel owner;

    ContractGroup(RssSourcesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RssSourcesPanel.showTipFor(RssSourcesPanel.getMarketSection(owner), TIP);
    }
}

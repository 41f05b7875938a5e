package feature.configure.data_holders;

import trader.common.tag.Tags;

/**
 * Shows the tip that no news source is subscribed, next to the news section.
 */
class AwayConnectionListener implements Runnable {
    final RssSourcesPanel owner;

    AwayConnectionListener(RssSourcesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RssSourcesPanel.showTipFor(RssSourcesPanel.getNewsSection(owner), Tags.NO_NEWS_TIP);
    }
}

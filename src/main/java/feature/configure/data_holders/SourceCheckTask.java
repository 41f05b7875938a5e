package feature.configure.data_holders;

import trader.common.tag.Tags;

/**
 * Shows the tip that no social sentiment source is subscribed, next to the social section.
 */
class SourceCheckTask implements Runnable {
    final RssSourcesPanel owner;

    SourceCheckTask(RssSourcesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RssSourcesPanel.showTipFor(RssSourcesPanel.getSocialSection(owner), Tags.NET_SENTIMENT_TIP);
    }
}

package feature.rss;

import feature.rss.newswire.NewsFeed;
import feature.rss.newswire.NewsWire;

/**
 * The news settings of the session as the news panels ask them. News counts as configured once
 * the user has turned on, in the news settings, a feed the session can read.
 */
public class RssSettings {
	private final NewsWire wire;

	public RssSettings(NewsWire wire) {
		this.wire = wire;
	}

	/** Whether any feed is turned on in the news settings and available (subscribed or free). */
	public boolean isConfigured() {
		for (NewsFeed feed : wire.getFeeds()) {
			if (feed.isSettingsOn() && feed.isAvailable()) {
				return true;
			}
		}
		return false;
	}
}

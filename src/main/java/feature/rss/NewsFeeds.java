package feature.rss;

import jutils.StringUtils;

import twslaunch.trader.common.ExternalBrowser;

/** Opens the stories of the news lists. */
public final class NewsFeeds {

    private NewsFeeds() {
    }

    /**
     * Opens the story's link in the browser; a story without a link opens nothing and only a
     * warning naming where it was opened from is logged.
     */
    public static void open(RssSource story, Object eventSource) {
        if (story == null) {
            return;
        }
        String link = story.getLink();
        if (StringUtils.isEmpty(link)) {
            StringUtils.warn("No link for news " + story + " from " + eventSource);
            return;
        }
        ExternalBrowser.open(link);
    }
}

package feature.rss.topnews;

import java.util.Date;

/**
 * Keeps the date of the latest story a top news table received for a source, so the stories of
 * later replies count as new only when they are after it.
 */
class LatestDateSaver implements Runnable {

    private final TopNewsSource source;
    private final Date latest;

    LatestDateSaver(TopNewsModel2 table, TopNewsSource source, Date latest) {
        this.source = source;
        this.latest = latest;
    }

    @Override
    public void run() {
        TopNewsFactory.cacheDate(source, latest);
    }
}

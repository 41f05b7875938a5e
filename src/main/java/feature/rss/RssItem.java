package feature.rss;

import java.util.Date;

/**
 * A story of a contract's news or fundamentals feed: its id, headline, link and time.
 */
public class RssItem {
    private final String id;
    private final String headline;
    private final String link;
    private final Date time;

    public RssItem(String id, String headline, String link, Date time) {
        this.id = id;
        this.headline = headline;
        this.link = link;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getHeadline() {
        return headline;
    }

    public String getLink() {
        return link;
    }

    public Date getTime() {
        return time;
    }

    @Override
    public String toString() {
        return headline;
    }
}

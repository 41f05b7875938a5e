package feature.rss;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import feature.rss.newswire.NewsFeed;

/**
 * One news story as the news lists show it: its id, headline, body and link, when it was
 * published and received, and the feed it came from.
 */
public class NewsItem {
    /** Stories older than this are expired. */
    public static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);

    private final String id;
    private final String headline;
    private final String body;
    private final String link;
    private final Date time;
    private final long receivedAt;
    private final NewsFeed provider;

    public NewsItem(String id, String headline, String body, String link, Date time, long receivedAt, NewsFeed provider) {
        this.id = id;
        this.headline = headline == null ? "" : headline;
        this.body = body == null ? "" : body;
        this.link = link == null ? "" : link;
        this.time = time == null ? null : new Date(time.getTime());
        this.receivedAt = receivedAt;
        this.provider = provider == null ? NewsFeed.NONE : provider;
    }

    public String getId() {
        return id;
    }

    /** The id of the story's article; the same as getId. */
    public String getArticleId() {
        return id;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    /** When the story was published; null when unknown. */
    public Date getTime() {
        return time == null ? null : new Date(time.getTime());
    }

    /** When the story arrived, in milliseconds. */
    public long getReceivedAt() {
        return receivedAt;
    }

    public NewsFeed getProvider() {
        return provider;
    }

    /** A story that is not shown: no headline, or from a feed the user turned off. */
    public boolean isHidden() {
        return headline.trim().isEmpty() || !provider.isSettingsOn();
    }

    /** A story published (or, when that is unknown, received) longer ago than MAX_AGE_MILLIS. */
    public boolean isExpired() {
        long at = time != null ? time.getTime() : receivedAt;
        return at > 0 && System.currentTimeMillis() - at > MAX_AGE_MILLIS;
    }

    @Override
    public String toString() {
        return "NewsItem[" + id + " " + headline + "]";
    }
}

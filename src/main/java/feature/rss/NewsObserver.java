package feature.rss;

import java.util.Date;

/**
 * The latest news story of one instrument, as the news columns show it: whether there is one,
 * whether it can be shown, its time and headline, and whether the user has opened it.
 */
public class NewsObserver {
    private volatile NewsItem item;
    private volatile boolean read;

    public NewsObserver() {
    }

    public NewsObserver(NewsItem item) {
        this.item = item;
    }

    /** Takes a newer story; it starts unread. */
    public void setItem(NewsItem item) {
        this.item = item;
        this.read = false;
    }

    public NewsItem getItem() {
        return this.item;
    }

    /** Whether a story was received at all. */
    public boolean isSet() {
        return this.item != null;
    }

    /** Whether the story can be shown: not hidden and not expired. */
    public boolean isAvailable() {
        NewsItem current = this.item;
        return current != null && !current.isHidden() && !current.isExpired();
    }

    /** When the story was published, else received; null without a story. */
    public Date getDate() {
        NewsItem current = this.item;
        if (current == null) {
            return null;
        }
        Date time = current.getTime();
        return time != null ? time : current.getReceivedAt() > 0 ? new Date(current.getReceivedAt()) : null;
    }

    public String getHeadline() {
        NewsItem current = this.item;
        return current == null ? "" : current.getHeadline();
    }

    public String getId() {
        NewsItem current = this.item;
        return current == null ? null : current.getId();
    }

    public boolean isRead() {
        return this.read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

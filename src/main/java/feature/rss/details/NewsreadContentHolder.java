package feature.rss.details;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.marketdata.MarketDataRequest;
import feature.rss.NewsItem;

/**
 * The news story a news window shows: its id and link; EMPTY while none is shown. Its pages are
 * shown one at a time, and registered listeners are told when the page changes. It also holds
 * the flow switch the news detail views test, which is set (non-null) on their normal path.
 */
public class NewsreadContentHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The holder of no story. */
    public static final NewsreadContentHolder EMPTY = new NewsreadContentHolder(null, null);

    private static int[] flowGuard = new int[5];

    private final String articleId;
    private final String link;

    public NewsreadContentHolder(String articleId, String link) {
        this.articleId = articleId;
        this.link = link;
    }

    public String getArticleId() {
        return articleId;
    }

    /** The story's link; empty when it has none. */
    public String getLink() {
        return link == null ? "" : link;
    }

    /** Whether the holder shows no story. */
    public static boolean isEmpty(NewsreadContentHolder holder) {
        return holder == null || holder == EMPTY || (holder.articleId == null && holder.link == null);
    }

    /** Display option: the headline is shown above the story. */
    public static final int SHOW_HEADLINE = 1;
    /** Display option: the time the story was published is shown. */
    public static final int SHOW_TIME = 2;
    /** Display option: the feed the story came from is shown. */
    public static final int SHOW_SOURCE = 4;

    /** The pages of the story, in order; not saved, a restored holder shows its id and link. */
    private transient List<NewsItem> pages;
    private transient int pageIndex;
    private transient List<HolderChangeListener> listeners;
    private transient boolean active;
    private transient boolean restored;
    private int displayOptions = SHOW_HEADLINE | SHOW_TIME | SHOW_SOURCE;
    private boolean linkSupported = true;

    /** The request a story is shown with when its caller gives none: the story alone. */
    public static MarketDataRequest defaultRequest() {
        return MarketDataRequest.NONE;
    }

    /**
     * The story on the current page. Without pages (the holder of no story, or one restored from
     * saved settings) it is a story of the holder's id and link with no text.
     */
    public NewsItem getNewsContent() {
        List<NewsItem> list = pages;
        if (list == null || list.isEmpty()) {
            return new NewsItem(articleId, "", "", getLink(), null, 0L, null);
        }
        return list.get(Math.min(pageIndex, list.size() - 1));
    }

    /** Puts the pages of the story in the holder and shows the given one; listeners are told. */
    public void setPages(List<NewsItem> stories, int current) {
        List<NewsItem> list = stories == null ? Collections.emptyList() : new ArrayList<>(stories);
        synchronized (this) {
            pages = list;
            pageIndex = list.isEmpty() ? 0 : Math.max(0, Math.min(current, list.size() - 1));
        }
        fireChanged();
    }

    /** The SHOW_ flags of what is shown besides the story's text. */
    public int getDisplayOptions() {
        return displayOptions;
    }

    public void setDisplayOptions(int options) {
        if (displayOptions != options) {
            displayOptions = options;
            fireChanged();
        }
    }

    public synchronized boolean hasNextPage() {
        return pages != null && pageIndex < pages.size() - 1;
    }

    public synchronized boolean hasPreviousPage() {
        return pages != null && !pages.isEmpty() && pageIndex > 0;
    }

    /** Turns to the next page, when there is one, and tells the listeners. */
    public void nextPage() {
        synchronized (this) {
            if (!hasNextPage()) {
                return;
            }
            pageIndex++;
        }
        fireChanged();
    }

    /** Turns to the previous page, when there is one, and tells the listeners. */
    public void previousPage() {
        synchronized (this) {
            if (!hasPreviousPage()) {
                return;
            }
            pageIndex--;
        }
        fireChanged();
    }

    /** Whether the story may be opened in the browser; feeds that forbid it turn it off. */
    public boolean isLinkSupported() {
        return linkSupported;
    }

    public void setLinkSupported(boolean supported) {
        linkSupported = supported;
    }

    /** Registers a listener told when the holder's content or page changes; EMPTY keeps none. */
    public void addListener(HolderChangeListener listener) {
        if (listener == null || this == EMPTY) {
            return;
        }
        synchronized (this) {
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
            }
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HolderChangeListener listener) {
        List<HolderChangeListener> list = listeners;
        if (list != null) {
            list.remove(listener);
        }
    }

    private void fireChanged() {
        List<HolderChangeListener> list = listeners;
        if (list == null) {
            return;
        }
        for (HolderChangeListener listener : list) {
            listener.holderChanged(this);
        }
    }

    /** Whether a window shows the holder now. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Whether the holder was read back from saved window settings. */
    public boolean isRestored() {
        return restored;
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    /** Called when no window shows the holder any more: drops its listeners and is inactive. */
    public void release() {
        active = false;
        List<HolderChangeListener> list = listeners;
        if (list != null) {
            list.clear();
        }
    }

    static int[] flowGuard() {
        return flowGuard;
    }

    static void setFlowGuard(int[] guard) {
        flowGuard = guard;
    }
}

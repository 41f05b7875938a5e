package feature.rss.newswire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The news feeds of the session, by code, and the ones that provide each capability. The list
 * is filled from the provider list the server sends.
 */
public class NewsWire {
    private final Map<String, NewsFeed> feeds = new ConcurrentHashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    /** Set once the server's provider list has been taken in. */
    private volatile boolean loaded;

    /** Replaces the feeds with the ones the server listed, and tells the listeners. */
    public void setFeeds(Collection<NewsFeed> list) {
        feeds.clear();
        for (NewsFeed feed : list) {
            feeds.put(feed.sourceCode(), feed);
        }
        loaded = true;
        fireChanged();
    }

    /** Whether the provider list the server sends has arrived. */
    public boolean isLoaded() {
        return loaded;
    }

    public void addFeed(NewsFeed feed) {
        feeds.put(feed.sourceCode(), feed);
        fireChanged();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** All feeds, ordered by code. */
    public NewsFeed[] getFeeds() {
        List<NewsFeed> all = new ArrayList<>(feeds.values());
        all.sort((a, b) -> a.sourceCode().compareTo(b.sourceCode()));
        return all.toArray(new NewsFeed[0]);
    }

    /** The feeds that provide the capability, ordered by code. */
    public List<NewsFeed> getFeeds(SourceCapability capability) {
        List<NewsFeed> result = new ArrayList<>();
        for (NewsFeed feed : getFeeds()) {
            if (feed.matches(capability)) {
                result.add(feed);
            }
        }
        return result;
    }

    public List<NewsFeed> feedsWith(SourceCapability capability) {
        return getFeeds(capability);
    }

    public List<NewsFeed> sourcesWith(SourceCapability capability) {
        return getFeeds(capability);
    }

    public List<NewsFeed> getSources(SourceCapability capability) {
        return getFeeds(capability);
    }

    /** The feed with the code; NONE when there is none. */
    public NewsFeed getFeed(String code) {
        NewsFeed feed = code == null ? null : feeds.get(code);
        return feed != null ? feed : NewsFeed.NONE;
    }

    public NewsFeed findFeed(String code) {
        return getFeed(code);
    }

    public NewsFeed find(String code) {
        return getFeed(code);
    }

    /**
     * Whether the news wire has anything to show: at least one feed that can be read now
     * (subscribed or free) and is switched on in the settings.
     */
    public boolean isActive() {
        for (NewsFeed feed : feeds.values()) {
            if (feed.isAvailable() && feed.isSettingsOn()) {
                return true;
            }
        }
        return false;
    }
}

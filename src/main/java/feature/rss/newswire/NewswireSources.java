package feature.rss.newswire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The news feeds the session knows, by source code, in the order the server listed them. Pages ask
 * it for the feeds that provide what they show; listeners hear when the list changes.
 */
public class NewswireSources {
    private final Map<String, NewsFeed> feeds = new LinkedHashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** Replaces the known feeds with the given ones. */
    public void setSources(Collection<NewsFeed> sources) {
        synchronized (feeds) {
            feeds.clear();
            for (NewsFeed feed : sources) {
                feeds.put(feed.sourceCode(), feed);
            }
        }
        fireChanged();
    }

    /** The feed with the source code; null when the session does not know it. */
    public NewsFeed getSource(String code) {
        synchronized (feeds) {
            return feeds.get(code);
        }
    }

    /** All known feeds, in order. */
    public List<NewsFeed> getSources() {
        synchronized (feeds) {
            return new ArrayList<>(feeds.values());
        }
    }

    /** The available feeds (subscribed, or free) that provide the capability, in order. */
    public List<NewsFeed> getSources(SourceCapability capability) {
        List<NewsFeed> result = new ArrayList<>();
        synchronized (feeds) {
            for (NewsFeed feed : feeds.values()) {
                if (feed.isAvailable() && feed.matches(capability)) {
                    result.add(feed);
                }
            }
        }
        return result;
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
}

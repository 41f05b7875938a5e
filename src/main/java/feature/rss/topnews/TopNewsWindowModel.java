package feature.rss.topnews;

import feature.rss.newswire.NewsFeed;

import java.util.Set;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabFeatures;

/**
 * The model of a top news window as its window and tab see it: the account context the news are
 * for, the last response, the access policy of the shown feed, and whether the window is active.
 * Its listeners (see {@link TabletRegistry}) hear of every change.
 */
public interface TopNewsWindowModel extends TabletRegistry {

    /** What the shown feed lets the user do. */
    WintabFeatures getUpdater();

    /** The account and feed the news are for; null until one is set. */
    TopNewsContext getContext();

    /** Sets the account and feed the news are for; an equal context is ignored. */
    void setContext(TopNewsContext context);

    /** The news last received for the current context; null before the first. */
    TopNewsResponse getResponse();

    /** Whether the window is shown and the model subscribed. */
    boolean isActive();

    /** The window was restored (true) or minimized (false). */
    void setFrameState(boolean active);

    /** The feeds the top news come from. */
    Set<NewsFeed> getSources();

    /** The feed and region the news come from; null until a context is set. */
    default TopNewsSource getSource() {
        return getContext();
    }

    /** Shows the news of the feed and region, for the account of the current context. */
    default void setSource(TopNewsSource source) {
        TopNewsContext current = getContext();
        setContext(new TopNewsContext(current == null ? null : current.getAccount(), source.getProvider(), source.getRegion()));
    }
}
